package host;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.BizResponse;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The start booted once for all classes with the reference set, the commodities FOOD and STEEL, package type PAL and product type STEEL (by its SNX door). */
abstract class CargoHostJobSupport {

	/**
	 * One buffer for all output of the shared host; autoflush makes each println land in it at
	 * once.
	 */
	static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
	static final CargoHost HOST = new CargoHost(new PrintStream(OUT, true));
	/**
	 * Null until the first boot; afterwards it holds the boot and reference-import output that
	 * ref() searches.
	 */
	static String sRef;

	static void bootWithCargoReference() throws Exception {
		if (sRef != null) {
			return;
		}
		// Cleared so sRef holds only what the boot and the two imports print.
		OUT.reset();
		HOST.boot();
		HOST.door("!snx-import src/test/resources/snx-cargo-ref.xml");
		HOST.door("!snx-import src/test/resources/snx-commodity.xml");
		sRef = OUT.toString();
	}

	static String ref(String inEntity, String inId) {
		// The first line naming the entity and containing "=" + id wins, and that test is a
		// substring match: "=VV001" also matches "=VV0012".
		for (String line : sRef.split("\n")) {
			if (line.startsWith("reference " + inEntity + " ") && line.contains("=" + inId)) {
				// The key must be followed by a space: "reference CarrierVisit cvId=VV001 key=42
				// x" gives "42", and a line without that shape is returned unchanged.
				return line.replaceAll(".* key=(\\d+) .*", "$1");
			}
		}
		throw new AssertionError("no reference " + inEntity + " " + inId);
	}

	/** The stored entity of that name whose property has the value. */
	static HibernatingEntity find(String inEntity, String inProperty, Object inValue) {
		// A linear scan that returns the first match. inValue must not be null and must have the
		// property's own type: a Long key never equals an Integer.
		for (HibernatingEntity e : HibernateApi.getInstance().getStoredEntities(inEntity)) {
			if (inValue.equals(com.talbero.framework.persistence.EntityProperties.read(e, inProperty))) {
				return e;
			}
		}
		return null;
	}

	static List<HibernatingEntity> all(String inEntity) {
		return HibernateApi.getInstance().getStoredEntities(inEntity);
	}

	static Long key(String inEntity, String inProperty, Object inValue) {
		HibernatingEntity e = find(inEntity, inProperty, inValue);
		// Null when nothing matches; callers test for it before creating the entity.
		return e == null ? null : (Long) e.getPrimaryKey();
	}

	/** A new BL on MSK / VV001; its key. */
	static Long bl(String inNbr, String... inMore) {
		BizResponse r = HOST.run("cargoCreateBillOfLading BillOfLading blNbr=" + inNbr + " blLineOperator=" + ref("LineOperator", "MSK")
				+ " blCategory=IMPORT blCarrierVisit=" + ref("CarrierVisit", "VV001") + " " + String.join(" ", inMore));
		return (Long) r.getCreatedPrimaryKey();
	}

	/** A new item of FOOD on the BL; its key. */
	static Long item(Long inBl, String inNbr, String... inMore) {
		BizResponse r = HOST.run("cargoCreateBillOfLadingItem blGkey=" + inBl + " BlItem blitemCommodity=" + key("Commodity", "cmdyId", "FOOD")
				+ " blitemNbr=" + inNbr + " " + String.join(" ", inMore));
		return (Long) r.getCreatedPrimaryKey();
	}

	/** What the line making a new item of FOOD on the BL printed. */
	static String itemLine(Long inBl, String inNbr, String inMore) {
		return line("cargoCreateBillOfLadingItem blGkey=" + inBl + " BlItem blitemCommodity=" + key("Commodity", "cmdyId", "FOOD") + " blitemNbr=" + inNbr + " " + inMore);
	}

	/** What a request line printed. */
	static String line(String inLine) {
		// Cleared first, so the result holds only this line's output, and OUT no longer holds what
		// earlier calls printed.
		OUT.reset();
		HOST.run(inLine);
		return OUT.toString();
	}

	/** What a door printed. */
	static String door(String inLine) {
		OUT.reset();
		HOST.door(inLine);
		return OUT.toString();
	}

	/** What the EDI door printed posting the test resource with each text replaced by the one after it. */
	static String postEdited(String inResource, String... inTextThenReplacement) throws Exception {
		String xml = new String(Files.readAllBytes(new File("src/test/resources/" + inResource).toPath()), "UTF-8");
		// Arguments are taken in pairs; an odd count throws on the last one. Each pair replaces
		// every occurrence and sees the text left by the pairs before it.
		for (int i = 0; i < inTextThenReplacement.length; i += 2) {
			xml = xml.replace(inTextThenReplacement[i], inTextThenReplacement[i + 1]);
		}
		File f = File.createTempFile("edi", ".xml");
		Files.write(f.toPath(), xml.getBytes("UTF-8"));
		return door("!edi-post " + f);
	}

	/** The key of the first entity of that name (or of a subclass named after it) the output says was created. */
	static Long created(String inOut, String inEntity) {
		// "created" must start a line. \w* lets "CargoLot" also match "created
		// CargoLotIdentified"; the first match wins.
		Matcher m = Pattern.compile("(?m)^created " + inEntity + "\\w* key=(\\d+)").matcher(inOut);
		if (!m.find()) {
			throw new AssertionError("no " + inEntity + " created: " + inOut);
		}
		return Long.valueOf(m.group(1));
	}
}
