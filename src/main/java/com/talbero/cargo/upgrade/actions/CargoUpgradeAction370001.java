/*
 * For build 370001, calls assertDropFkConstraint for crg_ar_lots.arrive_pos_bin and
 * crg_ar_damages.dmgs_gkey and makes dmgs_gkey nullable. It then copies each damage type's id into
 * dmgs_id of the crg_ar_damages rows whose dmgs_gkey holds that type's gkey. The steps run in that
 * order, with one UPDATE per row of crg_damage_types.
 */
package com.talbero.cargo.upgrade.actions;

import com.talbero.framework.persistence.util.DatabaseUtils;
import com.talbero.framework.upgrade.AbstractUpgradeAction;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.Nullable;

public class CargoUpgradeAction370001 extends AbstractUpgradeAction {

    private static final Integer BUILD_NUMBER = 370001;

    @Override
    public Integer getBuildNumber() {
      return BUILD_NUMBER;
    }

    @Nullable
    @Override
    public MessageCollector upgradeTask() {

        MessageCollector mc = MessageCollectorFactory.createMessageCollector();

        assertDropFkConstraint(mc,
                "crg_ar_lots",
                new String[]{"arrive_pos_bin"});

        assertDropFkConstraint(mc,
                "crg_ar_damages",
                new String[]{"dmgs_gkey"});

        // Runs outside the try block below, so a failure here ends the task by exception and no
        // collector is returned.
        _dbHelper.makeColumnNullable("crg_ar_damages", "dmgs_gkey");

        String dmgTypesQuery = "select gkey, id from crg_damage_types";

        List<Map<String, Object>> dmgTypes = _dbHelper.queryForList(dmgTypesQuery);

        // Any failing update stops the loop; later damage types stay unprocessed and the collector
        // gets one generic message.
        try {
            for (Map<String, Object> type : dmgTypes) {
                Long gkey = DatabaseUtils.objectToLong(type.get("gkey"));
                String id = (String) type.get("id");

                // quotes in the id are doubled so the SQL literal stays intact
                String updateStatement = "update crg_ar_damages set dmgs_id = '" + StringUtils.replace(id, "'", "''") + "' " +
                        "where dmgs_gkey = " + gkey;

                _dbHelper.jtUpdate(updateStatement);
            }
        }catch(Exception inE){
            mc.appendMessage(BizFailure.create("Cannot update damage ID"));
        }

        return mc;
    }
}
