/*
 * Maps HTML entity names to one-character strings and codes back to names, and decodes numeric
 * character references. The static block fills entityMap with every name, and entityNames only for
 * codes under 256, all through defineEntity. decodeEntity strips a trailing ';' and then either
 * parses a decimal or hex number or looks the name up. Unknown names decode to an empty string.
 * Input shorter than two characters, and "&#" with nothing after it, throws instead of returning.
 */
package app.data;

import java.util.Hashtable;

/*
 * Class that interprets (decodes) HTML entities.
 */
public class HtmlEntities {

    /**
     * Both tables must be initialised before the static block below runs. Java does this only
     * because these declarations come first in the file; moved below the block, every defineEntity
     * call would hit a null table. Keys are entity names with the leading '&' and without the ';',
     * and lookups are case-sensitive. The capacity of 300 is only an initial size.
     */
    public static final Hashtable entityMap = new Hashtable(300);
    /**
     * Reverse lookup indexed by code 0 to 255. A slot stays null when no name is defined for that
     * code, and a later definition with the same code replaces the earlier name.
     */
    public static final String[] entityNames = new String[256];

    /** Interprets the given HTML entity. */
    public static final String decodeEntity(String entity) {
        // Only one trailing ';' is removed, so "&amp;" and "&amp" both look up the key "&amp". An
        // empty string throws StringIndexOutOfBoundsException here, because charAt(-1) is out of
        // range.
        if (entity.charAt(entity.length() - 1) == ';') {
            entity = entity.substring(0, entity.length() - 1);
        }
        // Only the second character is tested, not a leading '&', so any text with '#' in that
        // position takes the numeric path. A one-character input such as "&" throws here.
        if (entity.charAt(1) == '#') {
            // start skips the "&#", so for "&#65" the digits are "65" in base 10, which gives "A".
            int start = 2;
            int radix = 10;
            // After a stripped "&#;" there is no third character, and charAt(2) throws. Both 'x'
            // and 'X' select base 16: "&#x41;" leaves the digits "41", whose value is 65, "A".
            if (entity.charAt(2) == 'X' || entity.charAt(2) == 'x') {
                start++;
                radix = 16;
            }
            // The digits after "&#" or "&#x" go to Integer.parseInt, so an empty or non-numeric
            // tail throws NumberFormatException. The cast keeps only the low 16 bits, so 65601
            // becomes 65601 - 65536 = 65, "A".
            return new Character((char) Integer.parseInt(entity.substring(start), radix)).toString();
        }
        // The name is looked up with its '&', the form defineEntity stores, so "amp" without it
        // finds nothing.
        String rc = (String) entityMap.get(entity);
        if (rc != null) {
            return rc;
        } else {
            // An unknown name yields "", so the entity vanishes from the result instead of staying
            // as it was written.
            return "";
        }
    }

    /**
     * Stores the name as a one-character string. Codes of 256 and up can be decoded by name but
     * get no entityNames slot. A negative code throws when indexing entityNames.
     */
    public static final void defineEntity(String entityName, int code) {
        // put replaces any value already stored under that name, so the last definition of a name
        // wins. The cast keeps only the low 16 bits of code; every code in the static block is
        // below 65536.
        entityMap.put(entityName, new Character((char) code).toString());
        // Only codes 0 to 255 fill a reverse slot; for example, 34 gets "&quot".
        if (code < 256) {
            entityNames[code] = entityName;
        }
    }

    static {
        // Latin 1 entities
        defineEntity("&nbsp", 160);
        // Codes 160 to 255 run in order without gaps, so after the block every entityNames slot in
        // that range holds a name. No code under 256 appears twice in the block, so the order of
        // definitions never decides which name a slot keeps.
        defineEntity("&iexcl", 161);
        defineEntity("&cent", 162);
        defineEntity("&pound", 163);
        defineEntity("&curren", 164);
        defineEntity("&yen", 165);
        defineEntity("&brvbar", 166);
        defineEntity("&sect", 167);
        defineEntity("&uml", 168);
        defineEntity("&copy", 169);
        defineEntity("&ordf", 170);
        defineEntity("&laquo", 171);
        defineEntity("&not", 172);
        defineEntity("&shy", 173);
        defineEntity("&reg", 174);
        defineEntity("&macr", 175);
        defineEntity("&deg", 176);
        defineEntity("&plusmn", 177);
        defineEntity("&sup2", 178);
        defineEntity("&sup3", 179);
        defineEntity("&acute", 180);
        defineEntity("&micro", 181);
        defineEntity("&para", 182);
        defineEntity("&middot", 183);
        defineEntity("&cedil", 184);
        defineEntity("&sup1", 185);
        defineEntity("&ordm", 186);
        defineEntity("&raquo", 187);
        defineEntity("&frac14", 188);
        defineEntity("&frac12", 189);
        defineEntity("&frac34", 190);
        defineEntity("&iquest", 191);
        defineEntity("&Agrave", 192);
        defineEntity("&Aacute", 193);
        defineEntity("&Acirc", 194);
        defineEntity("&Atilde", 195);
        defineEntity("&Auml", 196);
        defineEntity("&Aring", 197);
        defineEntity("&AElig", 198);
        defineEntity("&Ccedil", 199);
        defineEntity("&Egrave", 200);
        defineEntity("&Eacute", 201);
        defineEntity("&Ecirc", 202);
        defineEntity("&Euml", 203);
        defineEntity("&Igrave", 204);
        defineEntity("&Iacute", 205);
        defineEntity("&Icirc", 206);
        defineEntity("&Iuml", 207);
        defineEntity("&ETH", 208);
        defineEntity("&Ntilde", 209);
        defineEntity("&Ograve", 210);
        defineEntity("&Oacute", 211);
        defineEntity("&Ocirc", 212);
        defineEntity("&Otilde", 213);
        defineEntity("&Ouml", 214);
        defineEntity("&times", 215);
        defineEntity("&Oslash", 216);
        defineEntity("&Ugrave", 217);
        defineEntity("&Uacute", 218);
        defineEntity("&Ucirc", 219);
        defineEntity("&Uuml", 220);
        defineEntity("&Yacute", 221);
        defineEntity("&THORN", 222);
        defineEntity("&szlig", 223);
        defineEntity("&agrave", 224);
        defineEntity("&aacute", 225);
        defineEntity("&acirc", 226);
        defineEntity("&atilde", 227);
        defineEntity("&auml", 228);
        defineEntity("&aring", 229);
        defineEntity("&aelig", 230);
        defineEntity("&ccedil", 231);
        defineEntity("&egrave", 232);
        defineEntity("&eacute", 233);
        defineEntity("&ecirc", 234);
        defineEntity("&euml", 235);
        defineEntity("&igrave", 236);
        defineEntity("&iacute", 237);
        defineEntity("&icirc", 238);
        defineEntity("&iuml", 239);
        defineEntity("&eth", 240);
        defineEntity("&ntilde", 241);
        defineEntity("&ograve", 242);
        defineEntity("&oacute", 243);
        defineEntity("&ocirc", 244);
        defineEntity("&otilde", 245);
        defineEntity("&ouml", 246);
        defineEntity("&divide", 247);
        defineEntity("&oslash", 248);
        defineEntity("&ugrave", 249);
        defineEntity("&uacute", 250);
        defineEntity("&ucirc", 251);
        defineEntity("&uuml", 252);
        defineEntity("&yacute", 253);
        defineEntity("&thorn", 254);
        defineEntity("&yuml", 255);
        // Symbols and Greek letters
        defineEntity("&fnof", 402);
        // Every code in this group is above 255, so these names reach entityMap only and leave
        // entityNames untouched.
        defineEntity("&Alpha", 913);
        defineEntity("&Beta", 914);
        defineEntity("&Gamma", 915);
        defineEntity("&Delta", 916);
        defineEntity("&Epsilon", 917);
        defineEntity("&Zeta", 918);
        defineEntity("&Eta", 919);
        defineEntity("&Theta", 920);
        defineEntity("&Iota", 921);
        defineEntity("&Kappa", 922);
        defineEntity("&Lambda", 923);
        defineEntity("&Mu", 924);
        defineEntity("&Nu", 925);
        defineEntity("&Xi", 926);
        defineEntity("&Omicron", 927);
        defineEntity("&Pi", 928);
        defineEntity("&Rho", 929);
        defineEntity("&Sigma", 931);
        defineEntity("&Tau", 932);
        defineEntity("&Upsilon", 933);
        defineEntity("&Phi", 934);
        defineEntity("&Chi", 935);
        defineEntity("&Psi", 936);
        defineEntity("&Omega", 937);
        defineEntity("&alpha", 945);
        defineEntity("&beta", 946);
        defineEntity("&gamma", 947);
        defineEntity("&delta", 948);
        defineEntity("&epsilon", 949);
        defineEntity("&zeta", 950);
        defineEntity("&eta", 951);
        defineEntity("&theta", 952);
        defineEntity("&iota", 953);
        defineEntity("&kappa", 954);
        defineEntity("&lambda", 955);
        defineEntity("&mu", 956);
        defineEntity("&nu", 957);
        defineEntity("&xi", 958);
        defineEntity("&omicron", 959);
        defineEntity("&pi", 960);
        defineEntity("&rho", 961);
        // "&sigmaf" and "&sigma" are separate keys with separate codes, 962 and 963, even though
        // one name begins with the other.
        defineEntity("&sigmaf", 962);
        defineEntity("&sigma", 963);
        defineEntity("&tau", 964);
        defineEntity("&upsilon", 965);
        defineEntity("&phi", 966);
        defineEntity("&chi", 967);
        defineEntity("&psi", 968);
        defineEntity("&omega", 969);
        defineEntity("&thetasym", 977);
        defineEntity("&upsih", 978);
        defineEntity("&piv", 982);
        defineEntity("&bull", 8226);
        defineEntity("&hellip", 8230);
        defineEntity("&prime", 8242);
        defineEntity("&Prime", 8243);
        defineEntity("&oline", 8254);
        defineEntity("&frasl", 8260);
        // "&weierp" comes before "&image" although its code is higher; entityMap is a hash table,
        // so the order of definition has no effect on lookups.
        defineEntity("&weierp", 8472);
        defineEntity("&image", 8465);
        defineEntity("&real", 8476);
        defineEntity("&trade", 8482);
        defineEntity("&alefsym", 8501);
        // Arrow names that differ only in case, such as "&larr" and "&lArr", are separate keys
        // with separate codes.
        defineEntity("&larr", 8592);
        defineEntity("&uarr", 8593);
        defineEntity("&rarr", 8594);
        defineEntity("&darr", 8595);
        defineEntity("&harr", 8596);
        defineEntity("&crarr", 8629);
        defineEntity("&lArr", 8656);
        defineEntity("&uArr", 8657);
        defineEntity("&rArr", 8658);
        defineEntity("&dArr", 8659);
        defineEntity("&hArr", 8660);
        defineEntity("&forall", 8704);
        defineEntity("&part", 8706);
        defineEntity("&exist", 8707);
        defineEntity("&empty", 8709);
        defineEntity("&nabla", 8711);
        defineEntity("&isin", 8712);
        defineEntity("&notin", 8713);
        defineEntity("&ni", 8715);
        defineEntity("&prod", 8719);
        defineEntity("&sum", 8721);
        defineEntity("&minus", 8722);
        defineEntity("&lowast", 8727);
        defineEntity("&radic", 8730);
        defineEntity("&prop", 8733);
        defineEntity("&infin", 8734);
        defineEntity("&ang", 8736);
        defineEntity("&and", 8743);
        defineEntity("&or", 8744);
        defineEntity("&cap", 8745);
        defineEntity("&cup", 8746);
        defineEntity("&int", 8747);
        defineEntity("&there4", 8756);
        defineEntity("&sim", 8764);
        defineEntity("&cong", 8773);
        defineEntity("&asymp", 8776);
        defineEntity("&ne", 8800);
        defineEntity("&equiv", 8801);
        defineEntity("&le", 8804);
        defineEntity("&ge", 8805);
        defineEntity("&sub", 8834);
        defineEntity("&sup", 8835);
        defineEntity("&nsub", 8836);
        defineEntity("&sube", 8838);
        defineEntity("&supe", 8839);
        defineEntity("&oplus", 8853);
        defineEntity("&otimes", 8855);
        defineEntity("&perp", 8869);
        defineEntity("&sdot", 8901);
        defineEntity("&lceil", 8968);
        defineEntity("&rceil", 8969);
        defineEntity("&lfloor", 8970);
        defineEntity("&rfloor", 8971);
        defineEntity("&lang", 9001);
        defineEntity("&rang", 9002);
        defineEntity("&loz", 9674);
        defineEntity("&spades", 9824);
        defineEntity("&clubs", 9827);
        defineEntity("&hearts", 9829);
        defineEntity("&diams", 9830);
        // Markup and other special characters
        defineEntity("&quot", 34);
        // Together with "&quot" above, "&amp", "&lt" and "&gt" are the only names with codes below
        // 160, so every other slot under 160 stays null.
        defineEntity("&amp", 38);
        defineEntity("&lt", 60);
        defineEntity("&gt", 62);
        defineEntity("&OElig", 338);
        defineEntity("&oelig", 339);
        defineEntity("&Scaron", 352);
        defineEntity("&scaron", 353);
        // "&Yuml" and "&yuml" are separate keys; only the lower-case one, at 255, has an
        // entityNames slot.
        defineEntity("&Yuml", 376);
        defineEntity("&circ", 710);
        defineEntity("&tilde", 732);
        // "&ensp" through "&rlm" decode to spacing and formatting characters, so a result that is
        // not empty may still print as blank.
        defineEntity("&ensp", 8194);
        defineEntity("&emsp", 8195);
        defineEntity("&thinsp", 8201);
        defineEntity("&zwnj", 8204);
        defineEntity("&zwj", 8205);
        defineEntity("&lrm", 8206);
        defineEntity("&rlm", 8207);
        defineEntity("&ndash", 8211);
        defineEntity("&mdash", 8212);
        defineEntity("&lsquo", 8216);
        defineEntity("&rsquo", 8217);
        defineEntity("&sbquo", 8218);
        defineEntity("&ldquo", 8220);
        defineEntity("&rdquo", 8221);
        defineEntity("&bdquo", 8222);
        defineEntity("&dagger", 8224);
        defineEntity("&Dagger", 8225);
        defineEntity("&permil", 8240);
        defineEntity("&lsaquo", 8249);
        defineEntity("&rsaquo", 8250);
        // This is the last definition in the block; because defineEntity is public, later calls
        // add to the same two tables and can overwrite these entries.
        defineEntity("&euro", 8364);
    }

}
