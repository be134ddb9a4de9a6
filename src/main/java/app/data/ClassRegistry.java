/*
 * Maps string keys to Class objects through two parallel arrays that are searched by binary
 * search. When ClassRegistry is initialized, the classTable initializer resolves each slot through
 * loadClassByName and stores the result in a matching cachedClass field. A slot that names an
 * already stored field reuses that Class instead of loading it again. lookupClass binary-searches
 * lookupNames and returns the classTable element at the same index, so it relies on lookupNames
 * being in String natural order and on both arrays listing entries in the same sequence. All
 * loading happens inside the static initializer, so a class that cannot be found makes
 * ClassRegistry's initialization fail, not just a single lookup.
 */
package app.data;

import java.util.Arrays;

/** Lookup table from names to classes that are loaded by name on first use. */
public final class ClassRegistry {

    /** Parallel table; {@code lookupNames[i]} resolves to {@code classTable[i]}. */
    public static final Class<?>[] classTable = new Class<?>[] {
            ClassRegistry.cachedClassC == null
                    ? (ClassRegistry.cachedClassC = ClassRegistry.loadClassByName("_.cp"))
                    : ClassRegistry.cachedClassC,
            ClassRegistry.cachedClassD == null
                    ? (ClassRegistry.cachedClassD = ClassRegistry.loadClassByName("_.bs"))
                    : ClassRegistry.cachedClassD,
            ClassRegistry.cachedClassE == null
                    ? (ClassRegistry.cachedClassE = ClassRegistry.loadClassByName("_.am"))
                    : ClassRegistry.cachedClassE,
            ClassRegistry.cachedClassF == null
                    ? (ClassRegistry.cachedClassF = ClassRegistry.loadClassByName("_.dW"))
                    : ClassRegistry.cachedClassF,
            ClassRegistry.cachedClassG == null
                    ? (ClassRegistry.cachedClassG = ClassRegistry.loadClassByName("_.e"))
                    : ClassRegistry.cachedClassG,
            ClassRegistry.cachedClassH == null
                    ? (ClassRegistry.cachedClassH = ClassRegistry.loadClassByName("_.pe"))
                    : ClassRegistry.cachedClassH,
            ClassRegistry.cachedClassI == null
                    ? (ClassRegistry.cachedClassI = ClassRegistry.loadClassByName("_.ke"))
                    : ClassRegistry.cachedClassI,
            ClassRegistry.cachedClassJ == null
                    ? (ClassRegistry.cachedClassJ = ClassRegistry.loadClassByName("_.jq"))
                    : ClassRegistry.cachedClassJ,
            ClassRegistry.cachedClassK == null
                    ? (ClassRegistry.cachedClassK = ClassRegistry.loadClassByName("_.gu"))
                    : ClassRegistry.cachedClassK,
            ClassRegistry.cachedClassL == null
                    ? (ClassRegistry.cachedClassL = ClassRegistry.loadClassByName("_.mt"))
                    : ClassRegistry.cachedClassL,
            ClassRegistry.cachedClassM == null
                    ? (ClassRegistry.cachedClassM = ClassRegistry.loadClassByName("_.dj"))
                    : ClassRegistry.cachedClassM,
            ClassRegistry.cachedClassN == null
                    ? (ClassRegistry.cachedClassN = ClassRegistry.loadClassByName("_.ew"))
                    : ClassRegistry.cachedClassN,
            ClassRegistry.cachedClassO == null
                    ? (ClassRegistry.cachedClassO = ClassRegistry.loadClassByName("_.ii"))
                    : ClassRegistry.cachedClassO,
            ClassRegistry.cachedClassP == null
                    ? (ClassRegistry.cachedClassP = ClassRegistry.loadClassByName("_.ox"))
                    : ClassRegistry.cachedClassP,
            ClassRegistry.cachedClassQ == null
                    ? (ClassRegistry.cachedClassQ = ClassRegistry.loadClassByName("_.nM"))
                    : ClassRegistry.cachedClassQ,
            ClassRegistry.cachedClassR == null
                    ? (ClassRegistry.cachedClassR = ClassRegistry.loadClassByName("_.oc"))
                    : ClassRegistry.cachedClassR,
            ClassRegistry.cachedClassS == null
                    ? (ClassRegistry.cachedClassS = ClassRegistry.loadClassByName("_.mN"))
                    : ClassRegistry.cachedClassS,
            ClassRegistry.cachedClassT == null
                    ? (ClassRegistry.cachedClassT = ClassRegistry.loadClassByName("_.hC"))
                    : ClassRegistry.cachedClassT,
            ClassRegistry.cachedClassU == null
                    ? (ClassRegistry.cachedClassU = ClassRegistry.loadClassByName("_.lj"))
                    : ClassRegistry.cachedClassU,
            ClassRegistry.cachedClassV == null
                    ? (ClassRegistry.cachedClassV = ClassRegistry.loadClassByName("_.hF"))
                    : ClassRegistry.cachedClassV,
            ClassRegistry.cachedClassW == null
                    ? (ClassRegistry.cachedClassW = ClassRegistry.loadClassByName("_.ad"))
                    : ClassRegistry.cachedClassW,
            ClassRegistry.cachedClassX == null
                    ? (ClassRegistry.cachedClassX = ClassRegistry.loadClassByName("_.hw"))
                    : ClassRegistry.cachedClassX,
            ClassRegistry.cachedClassY == null
                    ? (ClassRegistry.cachedClassY = ClassRegistry.loadClassByName("_.cG"))
                    : ClassRegistry.cachedClassY,
            ClassRegistry.cachedClassZ == null
                    ? (ClassRegistry.cachedClassZ = ClassRegistry.loadClassByName("_.hV"))
                    : ClassRegistry.cachedClassZ,
            ClassRegistry.cachedClassUpperA == null
                    ? (ClassRegistry.cachedClassUpperA = ClassRegistry.loadClassByName("_.dR"))
                    : ClassRegistry.cachedClassUpperA,
            ClassRegistry.cachedClassUpperB == null
                    ? (ClassRegistry.cachedClassUpperB = ClassRegistry.loadClassByName("_.jX"))
                    : ClassRegistry.cachedClassUpperB,
            ClassRegistry.cachedClassUpperC == null
                    ? (ClassRegistry.cachedClassUpperC = ClassRegistry.loadClassByName("_.nW"))
                    : ClassRegistry.cachedClassUpperC,
            ClassRegistry.cachedClassUpperD == null
                    ? (ClassRegistry.cachedClassUpperD = ClassRegistry.loadClassByName("_.gB"))
                    : ClassRegistry.cachedClassUpperD,
            ClassRegistry.cachedClassUpperE == null
                    ? (ClassRegistry.cachedClassUpperE = ClassRegistry.loadClassByName("_.md"))
                    : ClassRegistry.cachedClassUpperE,
            ClassRegistry.cachedClassUpperF == null
                    ? (ClassRegistry.cachedClassUpperF = ClassRegistry.loadClassByName("_.x"))
                    : ClassRegistry.cachedClassUpperF,
            ClassRegistry.cachedClassUpperG == null
                    ? (ClassRegistry.cachedClassUpperG = ClassRegistry.loadClassByName("_.jP"))
                    : ClassRegistry.cachedClassUpperG,
            ClassRegistry.cachedClassUpperH == null
                    ? (ClassRegistry.cachedClassUpperH = ClassRegistry.loadClassByName("_.hM"))
                    : ClassRegistry.cachedClassUpperH,
            ClassRegistry.cachedClassUpperI == null
                    ? (ClassRegistry.cachedClassUpperI = ClassRegistry.loadClassByName("_.oT"))
                    : ClassRegistry.cachedClassUpperI,
            ClassRegistry.cachedClassUpperJ == null
                    ? (ClassRegistry.cachedClassUpperJ = ClassRegistry.loadClassByName("_.cj"))
                    : ClassRegistry.cachedClassUpperJ,
            ClassRegistry.cachedClassUpperK == null
                    ? (ClassRegistry.cachedClassUpperK = ClassRegistry.loadClassByName("_.np"))
                    : ClassRegistry.cachedClassUpperK,
            ClassRegistry.cachedClassUpperL == null
                    ? (ClassRegistry.cachedClassUpperL = ClassRegistry.loadClassByName("_.hL"))
                    : ClassRegistry.cachedClassUpperL,
            ClassRegistry.cachedClassUpperM == null
                    ? (ClassRegistry.cachedClassUpperM = ClassRegistry.loadClassByName("_.fL"))
                    : ClassRegistry.cachedClassUpperM,
            ClassRegistry.cachedClassUpperJ == null
                    ? (ClassRegistry.cachedClassUpperJ = ClassRegistry.loadClassByName("_.cj"))
                    : ClassRegistry.cachedClassUpperJ,
            ClassRegistry.cachedClassUpperN == null
                    ? (ClassRegistry.cachedClassUpperN = ClassRegistry.loadClassByName("_.km"))
                    : ClassRegistry.cachedClassUpperN,
            ClassRegistry.cachedClassUpperN == null
                    ? (ClassRegistry.cachedClassUpperN = ClassRegistry.loadClassByName("_.km"))
                    : ClassRegistry.cachedClassUpperN,
            ClassRegistry.cachedClassUpperO == null
                    ? (ClassRegistry.cachedClassUpperO = ClassRegistry.loadClassByName("_.r"))
                    : ClassRegistry.cachedClassUpperO,
            ClassRegistry.cachedClassG == null
                    ? (ClassRegistry.cachedClassG = ClassRegistry.loadClassByName("_.e"))
                    : ClassRegistry.cachedClassG,
            ClassRegistry.cachedClassUpperP == null
                    ? (ClassRegistry.cachedClassUpperP = ClassRegistry.loadClassByName("_.cJ"))
                    : ClassRegistry.cachedClassUpperP,
            ClassRegistry.cachedClassUpperQ == null
                    ? (ClassRegistry.cachedClassUpperQ = ClassRegistry.loadClassByName("_.jT"))
                    : ClassRegistry.cachedClassUpperQ,
            ClassRegistry.cachedClassUpperR == null
                    ? (ClassRegistry.cachedClassUpperR = ClassRegistry.loadClassByName("_.gH"))
                    : ClassRegistry.cachedClassUpperR,
            ClassRegistry.cachedClassK == null
                    ? (ClassRegistry.cachedClassK = ClassRegistry.loadClassByName("_.gu"))
                    : ClassRegistry.cachedClassK,
            ClassRegistry.cachedClassL == null
                    ? (ClassRegistry.cachedClassL = ClassRegistry.loadClassByName("_.mt"))
                    : ClassRegistry.cachedClassL,
            ClassRegistry.cachedClassUpperS == null
                    ? (ClassRegistry.cachedClassUpperS = ClassRegistry.loadClassByName("_.op"))
                    : ClassRegistry.cachedClassUpperS,
            ClassRegistry.cachedClassUpperT == null
                    ? (ClassRegistry.cachedClassUpperT = ClassRegistry.loadClassByName("_.cT"))
                    : ClassRegistry.cachedClassUpperT,
            ClassRegistry.cachedClassUpperU == null
                    ? (ClassRegistry.cachedClassUpperU = ClassRegistry.loadClassByName("_.ks"))
                    : ClassRegistry.cachedClassUpperU,
            ClassRegistry.cachedClassUpperV == null
                    ? (ClassRegistry.cachedClassUpperV = ClassRegistry.loadClassByName("_.mj"))
                    : ClassRegistry.cachedClassUpperV,
            ClassRegistry.cachedClassUpperW == null
                    ? (ClassRegistry.cachedClassUpperW = ClassRegistry.loadClassByName("_.mK"))
                    : ClassRegistry.cachedClassUpperW,
            ClassRegistry.cachedClassUpperX == null
                    ? (ClassRegistry.cachedClassUpperX = ClassRegistry.loadClassByName("_.X"))
                    : ClassRegistry.cachedClassUpperX,
            ClassRegistry.cachedClassUpperY == null
                    ? (ClassRegistry.cachedClassUpperY = ClassRegistry.loadClassByName("_.jZ"))
                    : ClassRegistry.cachedClassUpperY,
            ClassRegistry.cachedClassUpperZ == null
                    ? (ClassRegistry.cachedClassUpperZ = ClassRegistry.loadClassByName("_.iA"))
                    : ClassRegistry.cachedClassUpperZ,
            ClassRegistry.cachedClassAa == null
                    ? (ClassRegistry.cachedClassAa = ClassRegistry.loadClassByName("_.cu"))
                    : ClassRegistry.cachedClassAa,
            ClassRegistry.cachedClassAb == null
                    ? (ClassRegistry.cachedClassAb = ClassRegistry.loadClassByName("_.kV"))
                    : ClassRegistry.cachedClassAb,
            ClassRegistry.cachedClassAc == null
                    ? (ClassRegistry.cachedClassAc = ClassRegistry.loadClassByName("_.bc"))
                    : ClassRegistry.cachedClassAc,
            ClassRegistry.cachedClassAb == null
                    ? (ClassRegistry.cachedClassAb = ClassRegistry.loadClassByName("_.kV"))
                    : ClassRegistry.cachedClassAb,
            ClassRegistry.cachedClassAd == null
                    ? (ClassRegistry.cachedClassAd = ClassRegistry.loadClassByName("_.ie"))
                    : ClassRegistry.cachedClassAd,
            ClassRegistry.cachedClassUpperC == null
                    ? (ClassRegistry.cachedClassUpperC = ClassRegistry.loadClassByName("_.nW"))
                    : ClassRegistry.cachedClassUpperC,
            ClassRegistry.cachedClassAe == null
                    ? (ClassRegistry.cachedClassAe = ClassRegistry.loadClassByName("_.ij"))
                    : ClassRegistry.cachedClassAe,
            ClassRegistry.cachedClassAf == null
                    ? (ClassRegistry.cachedClassAf = ClassRegistry.loadClassByName("_.kd"))
                    : ClassRegistry.cachedClassAf,
            ClassRegistry.cachedClassAg == null
                    ? (ClassRegistry.cachedClassAg = ClassRegistry.loadClassByName("_.y"))
                    : ClassRegistry.cachedClassAg,
            ClassRegistry.cachedClassAh == null
                    ? (ClassRegistry.cachedClassAh = ClassRegistry.loadClassByName("_.ff"))
                    : ClassRegistry.cachedClassAh,
            ClassRegistry.cachedClassAg == null
                    ? (ClassRegistry.cachedClassAg = ClassRegistry.loadClassByName("_.y"))
                    : ClassRegistry.cachedClassAg,
            ClassRegistry.cachedClassAi == null
                    ? (ClassRegistry.cachedClassAi = ClassRegistry.loadClassByName("_.cO"))
                    : ClassRegistry.cachedClassAi,
            ClassRegistry.cachedClassAj == null
                    ? (ClassRegistry.cachedClassAj = ClassRegistry.loadClassByName("_.dX"))
                    : ClassRegistry.cachedClassAj,
            ClassRegistry.cachedClassAk == null
                    ? (ClassRegistry.cachedClassAk = ClassRegistry.loadClassByName("_.eY"))
                    : ClassRegistry.cachedClassAk,
            ClassRegistry.cachedClassAl == null
                    ? (ClassRegistry.cachedClassAl = ClassRegistry.loadClassByName("_.jG"))
                    : ClassRegistry.cachedClassAl,
            ClassRegistry.cachedClassAm == null
                    ? (ClassRegistry.cachedClassAm = ClassRegistry.loadClassByName("_.eS"))
                    : ClassRegistry.cachedClassAm,
            ClassRegistry.cachedClassAn == null
                    ? (ClassRegistry.cachedClassAn = ClassRegistry.loadClassByName("_.ov"))
                    : ClassRegistry.cachedClassAn,
            ClassRegistry.cachedClassAo == null
                    ? (ClassRegistry.cachedClassAo = ClassRegistry.loadClassByName("_.bt"))
                    : ClassRegistry.cachedClassAo,
            ClassRegistry.cachedClassAp == null
                    ? (ClassRegistry.cachedClassAp = ClassRegistry.loadClassByName("_.ny"))
                    : ClassRegistry.cachedClassAp,
            ClassRegistry.cachedClassAq == null
                    ? (ClassRegistry.cachedClassAq = ClassRegistry.loadClassByName("_.d"))
                    : ClassRegistry.cachedClassAq,
            ClassRegistry.cachedClassAr == null
                    ? (ClassRegistry.cachedClassAr = ClassRegistry.loadClassByName("_.jY"))
                    : ClassRegistry.cachedClassAr,
            ClassRegistry.cachedClassAs == null
                    ? (ClassRegistry.cachedClassAs = ClassRegistry.loadClassByName("_.U"))
                    : ClassRegistry.cachedClassAs,
            ClassRegistry.cachedClassAt == null
                    ? (ClassRegistry.cachedClassAt = ClassRegistry.loadClassByName("_.il"))
                    : ClassRegistry.cachedClassAt,
            ClassRegistry.cachedClassAu == null
                    ? (ClassRegistry.cachedClassAu = ClassRegistry.loadClassByName("_.nx"))
                    : ClassRegistry.cachedClassAu,
            ClassRegistry.cachedClassAv == null
                    ? (ClassRegistry.cachedClassAv = ClassRegistry.loadClassByName("_.nP"))
                    : ClassRegistry.cachedClassAv,
            ClassRegistry.cachedClassAw == null
                    ? (ClassRegistry.cachedClassAw = ClassRegistry.loadClassByName("_.mY"))
                    : ClassRegistry.cachedClassAw,
            ClassRegistry.cachedClassAx == null
                    ? (ClassRegistry.cachedClassAx = ClassRegistry.loadClassByName("_.fp"))
                    : ClassRegistry.cachedClassAx,
            ClassRegistry.cachedClassAy == null
                    ? (ClassRegistry.cachedClassAy = ClassRegistry.loadClassByName("_.de"))
                    : ClassRegistry.cachedClassAy,
            ClassRegistry.cachedClassAz == null
                    ? (ClassRegistry.cachedClassAz = ClassRegistry.loadClassByName("_.fV"))
                    : ClassRegistry.cachedClassAz,
            ClassRegistry.cachedClassAUpperA == null
                    ? (ClassRegistry.cachedClassAUpperA = ClassRegistry.loadClassByName("_.B"))
                    : ClassRegistry.cachedClassAUpperA,
            ClassRegistry.cachedClassAUpperB == null
                    ? (ClassRegistry.cachedClassAUpperB = ClassRegistry.loadClassByName("_.cR"))
                    : ClassRegistry.cachedClassAUpperB,
            ClassRegistry.cachedClassAUpperC == null
                    ? (ClassRegistry.cachedClassAUpperC = ClassRegistry.loadClassByName("_.hT"))
                    : ClassRegistry.cachedClassAUpperC,
            ClassRegistry.cachedClassAUpperD == null
                    ? (ClassRegistry.cachedClassAUpperD = ClassRegistry.loadClassByName("_.ej"))
                    : ClassRegistry.cachedClassAUpperD,
            ClassRegistry.cachedClassAUpperE == null
                    ? (ClassRegistry.cachedClassAUpperE = ClassRegistry.loadClassByName("_.dC"))
                    : ClassRegistry.cachedClassAUpperE
    };

    /** Sorted dictionary keys mirroring {@link #classTable}. */
    public static final String[] lookupNames = new String[] {
            "AppAction.About",
            "AppAction.Change Directory",
            "AppAction.Check for update",
            "AppAction.Clear Log and Console",
            "AppAction.Connect",
            "AppAction.Copy",
            "AppAction.Copy Console to Clipboard",
            "AppAction.Delete",
            "AppAction.Delete Configuration",
            "AppAction.Disconnect",
            "AppAction.Encrypt Configuration",
            "AppAction.Exit",
            "AppAction.Export Configuration",
            "AppAction.Help",
            "AppAction.Import Configuration",
            "AppAction.MD5 Digest",
            "AppAction.Make Directory",
            "AppAction.Manage Keystore",
            "AppAction.Memory",
            "AppAction.Refresh Configuration",
            "AppAction.Register Commands in Explorer",
            "AppAction.Rename",
            "AppAction.Replicate",
            "AppAction.Replicate with Options",
            "AppAction.Request SSL Certificate",
            "AppAction.Request SSL Certificate per mail",
            "AppAction.Save Configuration",
            "AppAction.Show Configuration",
            "AppAction.Show File View",
            "AppAction.Stub",
            "AppAction.Touch",
            "AppAction.Update View",
            "DominoConsoleCommands",
            "JFtpLoginPanel.cbDownload",
            "JFtpLoginPanel.cbReplicate",
            "JFtpLoginPanel.cbResolution",
            "JFtpLoginPanel.cbTexture",
            "JFtpLoginPanel.cbUpload",
            "JFtpLoginPanel.cert",
            "JFtpLoginPanel.certButton",
            "JFtpLoginPanel.charCoding",
            "JFtpLoginPanel.connectButton",
            "JFtpLoginPanel.connectionChoice",
            "JFtpLoginPanel.crc",
            "JFtpLoginPanel.cutoffChoice",
            "JFtpLoginPanel.deleteButton",
            "JFtpLoginPanel.disconnectButton",
            "JFtpLoginPanel.folderField",
            "JFtpLoginPanel.hostField",
            "JFtpLoginPanel.keepaliveField",
            "JFtpLoginPanel.listChoice",
            "JFtpLoginPanel.localFolderField",
            "JFtpLoginPanel.modeChoice",
            "JFtpLoginPanel.nameField",
            "JFtpLoginPanel.passField",
            "JFtpLoginPanel.portField",
            "JFtpLoginPanel.preselectButton",
            "JFtpLoginPanel.protocol",
            "JFtpLoginPanel.remotePreselection",
            "JFtpLoginPanel.resetButton",
            "JFtpLoginPanel.saveButton",
            "JFtpLoginPanel.timeoutField",
            "JFtpLoginPanel.userField",
            "JQuestion._calendar",
            "JQuestion._fldFilter",
            "JQuestion._time",
            "JReplicationOptions._chkCutoffDate",
            "JReplicationOptions._chkDeleteLocalFiles",
            "JReplicationOptions._chkDeleteRemoteFiles",
            "JReplicationOptions._chkNoLimitConsole",
            "JReplicationOptions._chkStubs",
            "JReplicationOptions._chkWithRoot",
            "compare",
            "configuration",
            "eFTP.Revisions",
            "eFTPInstallation",
            "faq",
            "fileview",
            "ftp-client",
            "ftp-server",
            "ftp-server.Revisions",
            "ftp-server.groups",
            "ftp-server.settings",
            "ftp-serverInstallation",
            "keystore",
            "memorystick",
            "replication",
            "shortcuts",
            "who"
    };

    /**
     * The cachedClass fields are declared without initializers, and that matters because static
     * initializers run in textual order. classTable's initializer runs first, sees each field at
     * its default null and assigns it. An explicit "= null" here would run afterward and clear
     * every field, although classTable would keep its entries. The array initializer reaches these
     * fields as ClassRegistry.cachedClassC rather than cachedClassC because reading a field
     * declared later by its simple name in an initializer is a compile-time forward-reference
     * error.
     */
    public static Class<?> cachedClassC;
    /**
     * These fields are public and mutable. Reassigning one after initialization does not change
     * classTable, which already holds the Class references copied into its slots when the array
     * was built.
     */
    public static Class<?> cachedClassD;
    public static Class<?> cachedClassE;
    public static Class<?> cachedClassF;
    /**
     * Feeds two classTable slots. The first ternary finds the field null, loads the class and
     * stores it. The second finds it set and reuses it, so both slots refer to one Class object
     * and Class.forName runs once for this name.
     */
    public static Class<?> cachedClassG;
    public static Class<?> cachedClassH;
    public static Class<?> cachedClassI;
    public static Class<?> cachedClassJ;
    /**
     * Feeds two classTable slots. The second ternary finds the field already set by the first and
     * returns the same Class without another Class.forName call.
     */
    public static Class<?> cachedClassK;
    /**
     * Also used by two classTable slots. The later slot reads the value cached here by the earlier
     * one, so the two slots hold the identical Class instance.
     */
    public static Class<?> cachedClassL;
    public static Class<?> cachedClassM;
    public static Class<?> cachedClassN;
    public static Class<?> cachedClassO;
    public static Class<?> cachedClassP;
    public static Class<?> cachedClassQ;
    public static Class<?> cachedClassR;
    public static Class<?> cachedClassS;
    public static Class<?> cachedClassT;
    public static Class<?> cachedClassU;
    public static Class<?> cachedClassV;
    public static Class<?> cachedClassW;
    public static Class<?> cachedClassX;
    public static Class<?> cachedClassY;
    public static Class<?> cachedClassZ;
    public static Class<?> cachedClassUpperA;
    public static Class<?> cachedClassUpperB;
    /**
     * Referenced by two classTable slots that sit far apart in the array. The second occurrence
     * depends on this field still holding the value stored by the first, which holds as long as
     * nothing between them writes to it.
     */
    public static Class<?> cachedClassUpperC;
    public static Class<?> cachedClassUpperD;
    public static Class<?> cachedClassUpperE;
    public static Class<?> cachedClassUpperF;
    public static Class<?> cachedClassUpperG;
    public static Class<?> cachedClassUpperH;
    public static Class<?> cachedClassUpperI;
    /**
     * Used by two classTable slots. Only the first slot triggers loading, and the second returns
     * the cached Class.
     */
    public static Class<?> cachedClassUpperJ;
    public static Class<?> cachedClassUpperK;
    public static Class<?> cachedClassUpperL;
    public static Class<?> cachedClassUpperM;
    /**
     * Used by two consecutive classTable slots, so adjacent lookup keys resolve to the same Class
     * object. Only the first slot calls loadClassByName.
     */
    public static Class<?> cachedClassUpperN;
    public static Class<?> cachedClassUpperO;
    public static Class<?> cachedClassUpperP;
    public static Class<?> cachedClassUpperQ;
    public static Class<?> cachedClassUpperR;
    public static Class<?> cachedClassUpperS;
    public static Class<?> cachedClassUpperT;
    public static Class<?> cachedClassUpperU;
    public static Class<?> cachedClassUpperV;
    public static Class<?> cachedClassUpperW;
    public static Class<?> cachedClassUpperX;
    public static Class<?> cachedClassUpperY;
    public static Class<?> cachedClassUpperZ;
    public static Class<?> cachedClassAa;
    /**
     * Feeds two classTable slots with one slot between them. The second ternary reuses the Class
     * stored here by the first.
     */
    public static Class<?> cachedClassAb;
    public static Class<?> cachedClassAc;
    public static Class<?> cachedClassAd;
    public static Class<?> cachedClassAe;
    public static Class<?> cachedClassAf;
    /**
     * Used by two classTable slots separated by one other slot. The repeated entry is served from
     * this cache rather than by a second Class.forName call.
     */
    public static Class<?> cachedClassAg;
    public static Class<?> cachedClassAh;
    public static Class<?> cachedClassAi;
    public static Class<?> cachedClassAj;
    public static Class<?> cachedClassAk;
    public static Class<?> cachedClassAl;
    public static Class<?> cachedClassAm;
    public static Class<?> cachedClassAn;
    public static Class<?> cachedClassAo;
    public static Class<?> cachedClassAp;
    public static Class<?> cachedClassAq;
    public static Class<?> cachedClassAr;
    public static Class<?> cachedClassAs;
    public static Class<?> cachedClassAt;
    public static Class<?> cachedClassAu;
    public static Class<?> cachedClassAv;
    public static Class<?> cachedClassAw;
    public static Class<?> cachedClassAx;
    public static Class<?> cachedClassAy;
    public static Class<?> cachedClassAz;
    public static Class<?> cachedClassAUpperA;
    public static Class<?> cachedClassAUpperB;
    public static Class<?> cachedClassAUpperC;
    public static Class<?> cachedClassAUpperD;
    /**
     * Last of the cached fields and the last slot of classTable. Adding a new entry means
     * declaring another field like these without an initializer and adding a ternary at the
     * position in classTable that matches its key's sorted position in lookupNames.
     */
    public static Class<?> cachedClassAUpperE;

    /**
     * Returns the {@link Class} registered for {@code name} in this
     * dictionary, or {@code null} when no match exists.
     */
    public static Class<?> lookupClass(String name) {
        // Arrays.binarySearch compares with String.compareTo, which is case-sensitive and orders
        // by UTF-16 code units, so uppercase keys sort before lowercase ones; for example
        // "AppAction.MD5 Digest" precedes "AppAction.Make Directory" because 'D' is below 'a'. If
        // lookupNames were not kept in this order, the search could miss keys that are present. A
        // null name reaches String.compareTo and throws NullPointerException instead of returning
        // null.
        int index = Arrays.binarySearch(lookupNames, name);
        // A non-negative index is a hit and selects the slot at the same position in classTable,
        // so the two arrays must stay aligned. A miss yields -(insertionPoint) - 1, which is
        // always negative. For example, a key sorting before "AppAction.About" gives -1 and a key
        // after "who" gives the negated length minus one, and both return null here.
        return index >= 0 ? classTable[index] : null;
    }

    /**
     * Resolves a fully qualified class name and converts the checked ClassNotFoundException into
     * an unchecked error. This lets the method be called from the classTable field initializer,
     * where a static initializer may not throw checked exceptions. Each call from the table
     * happens at most once per cached field, because the caller stores the result.
     */
    public static Class<?> loadClassByName(String name) {
        try {
            // The single-argument Class.forName loads the class through the class loader that
            // defined ClassRegistry and also initializes it. Any static initializer of the target
            // class therefore runs here, nested inside ClassRegistry's own initialization.
            return Class.forName(name);
        } catch (ClassNotFoundException cause) {
            // The no-argument constructor leaves the error without a message and without a cause.
            // That is why initCause can be called next: a cause may be set only once, and setting
            // it on an error that already has one throws IllegalStateException.
            NoClassDefFoundError error = new NoClassDefFoundError();
            // Chaining the original ClassNotFoundException keeps the missing name and its stack
            // trace visible when the error is printed, since the new error itself carries no
            // message.
            error.initCause(cause);
            // When thrown during the classTable initializer, this error surfaces as
            // ExceptionInInitializerError on the first use of ClassRegistry. Later uses then fail
            // with NoClassDefFoundError, so one unresolvable name disables lookupClass for every
            // key.
            throw error;
        }
    }
}
