/*
 * Runs upgrade actions through the host's door and checks their effect on the database, their
 * error report and the item numbering they write. The first test needs no booted cargo data. It
 * makes its own host, creates the old table through JdbcTemplate on the dataSource bean, and drops
 * the table in finally so it does not outlive the test.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.EntityProperties;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import javax.sql.DataSource;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** Through the start: upgrade action 3006 run on an H2 database at the older version (is_common_carrier not null); a failed step is reported; items renumbered per BL. */
public class CargoHostUpgradeTest extends CargoHostJobSupport {

	@Test
	public void upgrade3006MakesColumnNullable() {
		CargoHost host = new CargoHost(new PrintStream(new ByteArrayOutputStream(), true));
		JdbcTemplate db = new JdbcTemplate((DataSource) Roastery.getBean("dataSource"));
		db.execute("create table vsl_vessels (gkey bigint primary key, is_common_carrier int not null)");
		try {
			host.door("!upgrade 3006");
			// The null insert only succeeds if the upgrade dropped the not-null rule.
			db.execute("insert into vsl_vessels (gkey, is_common_carrier) values (1, null)");
			assertEquals(1, db.queryForInt("select count(*) from vsl_vessels where is_common_carrier is null"));
		} finally {
			db.execute("drop table vsl_vessels");
		}
	}

	@Test
	public void failedColumnStepIsReported() throws Exception {
		bootWithCargoReference();
		String out = door("!upgrade 380005");
		assertTrue(out, out.contains("SEVERE ") && out.contains("Table \"CRG_LOTS\" not found"));
	}

	@Test
	public void itemsAreNumberedFromOneOnEachBl() throws Exception {
		bootWithCargoReference();
		Long first = bl("SEQA");
		Long second = bl("SEQB");
		Long a1 = item(first, "A1");
		Long b1 = item(second, "B1");
		Long a2 = item(first, "A2");
		door("!upgrade 203003");
		// Items added in the order A1, B1, A2 get 1, 1, 2, so numbering counts within each BL, not
		// across them.
		assertEquals("1 1 2", seq(a1) + " " + seq(b1) + " " + seq(a2));
	}

	static Object seq(Long inItem) {
		return EntityProperties.read(find("BlItem", "blitemGkey", inItem), "blitemSeq");
	}
}
