// Stand-in for the host platform: a type the cargo module uses, with the members it calls.
package com.talbero.security.authorization;

public interface IPrivilege {
}
