package host;

import static org.junit.Assert.assertEquals;

import com.talbero.framework.business.Roastery;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import javax.sql.DataSource;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** Job 9 through the start: upgrade action 3006 run on an H2 database at the older version (is_common_carrier not null). */
public class CargoHostUpgradeTest {

	@Test
	public void upgrade3006MakesColumnNullable() {
		CargoHost host = new CargoHost(new PrintStream(new ByteArrayOutputStream(), true));
		JdbcTemplate db = new JdbcTemplate((DataSource) Roastery.getBean("dataSource"));
		db.execute("create table vsl_vessels (gkey bigint primary key, is_common_carrier int not null)");
		try {
			host.door("!upgrade 3006");
			db.execute("insert into vsl_vessels (gkey, is_common_carrier) values (1, null)");
			assertEquals(1, db.queryForInt("select count(*) from vsl_vessels where is_common_carrier is null"));
		} finally {
			db.execute("drop table vsl_vessels");
		}
	}
}
