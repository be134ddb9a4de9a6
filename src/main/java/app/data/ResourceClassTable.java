/*
 * Maps icon file names to Class objects through two parallel arrays: a sorted name array and a
 * class array filled during class initialization. classForIcon binary-searches the names and
 * returns the class at the same index, or null when the name is absent. Each class is loaded by
 * name through loadClass, and its reference is also kept in one of seventy public cachedClass
 * fields.
 */
package app.data;

import java.util.Arrays;

/**
 * Final, so it cannot be subclassed; every member is static, and nothing here needs an instance.
 */
public final class ResourceClassTable {

    /**
     * Looks up an exact, case-sensitive file name. For example, "Delete16.gif" is found at index 1
     * and yields classes[1], the class loaded under "_.mS"; "Missing.gif" gets a negative result
     * from binarySearch and yields null. The first call triggers class initialization, so every
     * listed class is loaded before the first lookup returns.
     */
    public static Class classForIcon(final String fileName) {
        // binarySearch relies on iconFileNames being sorted in String natural order, which
        // compares char values, so uppercase names sort before lowercase ones ("Undo16.gif" before
        // "ani_connect.gif"). If the array were out of order, lookups could miss names that are
        // present; if a name were listed twice, either matching index could be returned.
        final int index = Arrays.binarySearch(ResourceClassTable.iconFileNames, fileName);
        // A hit returns the index; a miss returns -(insertionPoint) - 1, which is always negative,
        // so a miss is never confused with index 0.
        if (index >= 0)
            return ResourceClassTable.classes[index];
        else
            return null;
    }

    /**
     * Must stay in ascending String order and line up one-to-one with classes: the name at index i
     * pairs with classes[i], and both arrays hold seventy entries. A new name has to be inserted
     * at its sorted position, with its class inserted at the same index in classes, or later
     * lookups return the wrong class.
     */
    public static final String[] iconFileNames = { "Calendar16.gif", "Delete16.gif", "Export16.gif", "Help16.gif",
        "Import16.gif", "Open16.gif", "Paste16.gif", "Refresh16.gif", "Save16.gif", "Stop16.gif", "Thumbs.db",
        "Undo16.gif", "ani_connect.gif", "ani_fromserver.gif", "ani_toserver.gif", "ani_wait.gif", "bkground.gif",
        "center.gif", "down16.gif", "east.gif", "ftp.gif", "icn_About.gif", "icn_ERROR_LARGE.gif",
        "icn_ERROR_LARGE_SYS.gif", "icn_ERROR_SMALL.gif", "icn_ERROR_SMALL_SYS.gif", "icn_INFO_LARGE.gif",
        "icn_INFO_LARGE_SYS.gif", "icn_INFO_SMALL.gif", "icn_INFO_SMALL_SYS.gif", "icn_Preferences.gif",
        "icn_RELOAD.gif", "icn_RENAME.gif", "icn_REPLICATE.gif", "icn_SSL.gif", "icn_STUB.gif", "icn_TOUCH.gif",
        "icn_WARN_LARGE.gif", "icn_WARN_SMALL.gif", "icn_WORK.gif", "icn_cert.gif", "icn_connect.gif", "icn_copy.gif",
        "icn_cwd.gif", "icn_disconnect.gif", "icn_exit.gif", "icn_internet.gif", "icn_intranet.gif", "icn_key.gif",
        "icn_link.gif", "icn_list.gif", "icn_makedir.gif", "icn_memory.gif", "icn_shape.gif", "icn_update.gif",
        "icn_win.gif", "n2h_976_0.gif", "n2h_A26_0.gif", "n2h_A5E_0.gif", "n2h_A5E_1.gif", "n2h_A5E_2.gif",
        "n2h_A5E_3.gif", "n2h_A66_0.gif", "n2h_A6A_0.gif", "n2h_A72_0.gif", "n2h_A76_0.gif", "n2h_A8A_0.gif",
        "south.gif", "up16.gif", "west.gif" };

    /**
     * Built during static initialization while the cachedClass fields, which have no initializers,
     * still hold null, so each ternary calls loadClass and stores the result in both the array
     * slot and the matching cachedClassN; element k-1 pairs with cachedClassk and
     * iconFileNames[k-1]. If any name fails to load, the Error leaves the initializer and the
     * whole class fails to initialize, so no lookup sees a partly filled table.
     */
    public static final Class[] classes = {
        (ResourceClassTable.cachedClass1 != null) ? ResourceClassTable.cachedClass1
            : (ResourceClassTable.cachedClass1 = loadClass("_.ao")),
        (ResourceClassTable.cachedClass2 != null) ? ResourceClassTable.cachedClass2
            : (ResourceClassTable.cachedClass2 = loadClass("_.mS")),
        (ResourceClassTable.cachedClass3 != null) ? ResourceClassTable.cachedClass3
            : (ResourceClassTable.cachedClass3 = loadClass("_.dd")),
        (ResourceClassTable.cachedClass4 != null) ? ResourceClassTable.cachedClass4
            : (ResourceClassTable.cachedClass4 = loadClass("_.ef")),
        (ResourceClassTable.cachedClass5 != null) ? ResourceClassTable.cachedClass5
            : (ResourceClassTable.cachedClass5 = loadClass("_.jF")),
        (ResourceClassTable.cachedClass6 != null) ? ResourceClassTable.cachedClass6
            : (ResourceClassTable.cachedClass6 = loadClass("_.jV")),
        (ResourceClassTable.cachedClass7 != null) ? ResourceClassTable.cachedClass7
            : (ResourceClassTable.cachedClass7 = loadClass("_.he")),
        (ResourceClassTable.cachedClass8 != null) ? ResourceClassTable.cachedClass8
            : (ResourceClassTable.cachedClass8 = loadClass("_.dz")),
        (ResourceClassTable.cachedClass9 != null) ? ResourceClassTable.cachedClass9
            : (ResourceClassTable.cachedClass9 = loadClass("_.nf")),
        (ResourceClassTable.cachedClass10 != null) ? ResourceClassTable.cachedClass10
            : (ResourceClassTable.cachedClass10 = loadClass("_.pd")),
        (ResourceClassTable.cachedClass11 != null) ? ResourceClassTable.cachedClass11
            : (ResourceClassTable.cachedClass11 = loadClass("_.fd")),
        (ResourceClassTable.cachedClass12 != null) ? ResourceClassTable.cachedClass12
            : (ResourceClassTable.cachedClass12 = loadClass("_.ev")),
        (ResourceClassTable.cachedClass13 != null) ? ResourceClassTable.cachedClass13
            : (ResourceClassTable.cachedClass13 = loadClass("_.mE")),
        (ResourceClassTable.cachedClass14 != null) ? ResourceClassTable.cachedClass14
            : (ResourceClassTable.cachedClass14 = loadClass("_.eB")),
        (ResourceClassTable.cachedClass15 != null) ? ResourceClassTable.cachedClass15
            : (ResourceClassTable.cachedClass15 = loadClass("_.fZ")),
        (ResourceClassTable.cachedClass16 != null) ? ResourceClassTable.cachedClass16
            : (ResourceClassTable.cachedClass16 = loadClass("_.jo")),
        (ResourceClassTable.cachedClass17 != null) ? ResourceClassTable.cachedClass17
            : (ResourceClassTable.cachedClass17 = loadClass("_.fP")),
        (ResourceClassTable.cachedClass18 != null) ? ResourceClassTable.cachedClass18
            : (ResourceClassTable.cachedClass18 = loadClass("_.jy")),
        (ResourceClassTable.cachedClass19 != null) ? ResourceClassTable.cachedClass19
            : (ResourceClassTable.cachedClass19 = loadClass("_.nQ")),
        (ResourceClassTable.cachedClass20 != null) ? ResourceClassTable.cachedClass20
            : (ResourceClassTable.cachedClass20 = loadClass("_.kb")),
        (ResourceClassTable.cachedClass21 != null) ? ResourceClassTable.cachedClass21
            : (ResourceClassTable.cachedClass21 = loadClass("_.nn")),
        (ResourceClassTable.cachedClass22 != null) ? ResourceClassTable.cachedClass22
            : (ResourceClassTable.cachedClass22 = loadClass("_.gD")),
        (ResourceClassTable.cachedClass23 != null) ? ResourceClassTable.cachedClass23
            : (ResourceClassTable.cachedClass23 = loadClass("_.ls")),
        (ResourceClassTable.cachedClass24 != null) ? ResourceClassTable.cachedClass24
            : (ResourceClassTable.cachedClass24 = loadClass("_.mw")),
        (ResourceClassTable.cachedClass25 != null) ? ResourceClassTable.cachedClass25
            : (ResourceClassTable.cachedClass25 = loadClass("_.pl")),
        (ResourceClassTable.cachedClass26 != null) ? ResourceClassTable.cachedClass26
            : (ResourceClassTable.cachedClass26 = loadClass("_.ih")),
        (ResourceClassTable.cachedClass27 != null) ? ResourceClassTable.cachedClass27
            : (ResourceClassTable.cachedClass27 = loadClass("_.dt")),
        (ResourceClassTable.cachedClass28 != null) ? ResourceClassTable.cachedClass28
            : (ResourceClassTable.cachedClass28 = loadClass("_.iy")),
        (ResourceClassTable.cachedClass29 != null) ? ResourceClassTable.cachedClass29
            : (ResourceClassTable.cachedClass29 = loadClass("_.aG")),
        (ResourceClassTable.cachedClass30 != null) ? ResourceClassTable.cachedClass30
            : (ResourceClassTable.cachedClass30 = loadClass("_.aF")),
        (ResourceClassTable.cachedClass31 != null) ? ResourceClassTable.cachedClass31
            : (ResourceClassTable.cachedClass31 = loadClass("_.fG")),
        (ResourceClassTable.cachedClass32 != null) ? ResourceClassTable.cachedClass32
            : (ResourceClassTable.cachedClass32 = loadClass("_.pk")),
        (ResourceClassTable.cachedClass33 != null) ? ResourceClassTable.cachedClass33
            : (ResourceClassTable.cachedClass33 = loadClass("_.cY")),
        (ResourceClassTable.cachedClass34 != null) ? ResourceClassTable.cachedClass34
            : (ResourceClassTable.cachedClass34 = loadClass("_.kC")),
        (ResourceClassTable.cachedClass35 != null) ? ResourceClassTable.cachedClass35
            : (ResourceClassTable.cachedClass35 = loadClass("_.dU")),
        (ResourceClassTable.cachedClass36 != null) ? ResourceClassTable.cachedClass36
            : (ResourceClassTable.cachedClass36 = loadClass("_.gj")),
        (ResourceClassTable.cachedClass37 != null) ? ResourceClassTable.cachedClass37
            : (ResourceClassTable.cachedClass37 = loadClass("_.cH")),
        (ResourceClassTable.cachedClass38 != null) ? ResourceClassTable.cachedClass38
            : (ResourceClassTable.cachedClass38 = loadClass("_.gg")),
        (ResourceClassTable.cachedClass39 != null) ? ResourceClassTable.cachedClass39
            : (ResourceClassTable.cachedClass39 = loadClass("_.en")),
        (ResourceClassTable.cachedClass40 != null) ? ResourceClassTable.cachedClass40
            : (ResourceClassTable.cachedClass40 = loadClass("_.v")),
        (ResourceClassTable.cachedClass41 != null) ? ResourceClassTable.cachedClass41
            : (ResourceClassTable.cachedClass41 = loadClass("_.eh")),
        (ResourceClassTable.cachedClass42 != null) ? ResourceClassTable.cachedClass42
            : (ResourceClassTable.cachedClass42 = loadClass("_.eu")),
        (ResourceClassTable.cachedClass43 != null) ? ResourceClassTable.cachedClass43
            : (ResourceClassTable.cachedClass43 = loadClass("_.no")),
        (ResourceClassTable.cachedClass44 != null) ? ResourceClassTable.cachedClass44
            : (ResourceClassTable.cachedClass44 = loadClass("_.nD")),
        (ResourceClassTable.cachedClass45 != null) ? ResourceClassTable.cachedClass45
            : (ResourceClassTable.cachedClass45 = loadClass("_.dS")),
        (ResourceClassTable.cachedClass46 != null) ? ResourceClassTable.cachedClass46
            : (ResourceClassTable.cachedClass46 = loadClass("_.gp")),
        (ResourceClassTable.cachedClass47 != null) ? ResourceClassTable.cachedClass47
            : (ResourceClassTable.cachedClass47 = loadClass("_.fv")),
        (ResourceClassTable.cachedClass48 != null) ? ResourceClassTable.cachedClass48
            : (ResourceClassTable.cachedClass48 = loadClass("_.cq")),
        (ResourceClassTable.cachedClass49 != null) ? ResourceClassTable.cachedClass49
            : (ResourceClassTable.cachedClass49 = loadClass("_.kR")),
        (ResourceClassTable.cachedClass50 != null) ? ResourceClassTable.cachedClass50
            : (ResourceClassTable.cachedClass50 = loadClass("_.ha")),
        (ResourceClassTable.cachedClass51 != null) ? ResourceClassTable.cachedClass51
            : (ResourceClassTable.cachedClass51 = loadClass("_.hk")),
        (ResourceClassTable.cachedClass52 != null) ? ResourceClassTable.cachedClass52
            : (ResourceClassTable.cachedClass52 = loadClass("_.dB")),
        (ResourceClassTable.cachedClass53 != null) ? ResourceClassTable.cachedClass53
            : (ResourceClassTable.cachedClass53 = loadClass("_.ap")),
        (ResourceClassTable.cachedClass54 != null) ? ResourceClassTable.cachedClass54
            : (ResourceClassTable.cachedClass54 = loadClass("_.fe")),
        (ResourceClassTable.cachedClass55 != null) ? ResourceClassTable.cachedClass55
            : (ResourceClassTable.cachedClass55 = loadClass("_.fY")),
        (ResourceClassTable.cachedClass56 != null) ? ResourceClassTable.cachedClass56
            : (ResourceClassTable.cachedClass56 = loadClass("_.eX")),
        (ResourceClassTable.cachedClass57 != null) ? ResourceClassTable.cachedClass57
            : (ResourceClassTable.cachedClass57 = loadClass("_.bO")),
        (ResourceClassTable.cachedClass58 != null) ? ResourceClassTable.cachedClass58
            : (ResourceClassTable.cachedClass58 = loadClass("_.mA")),
        (ResourceClassTable.cachedClass59 != null) ? ResourceClassTable.cachedClass59
            : (ResourceClassTable.cachedClass59 = loadClass("_.s")),
        (ResourceClassTable.cachedClass60 != null) ? ResourceClassTable.cachedClass60
            : (ResourceClassTable.cachedClass60 = loadClass("_.ip")),
        (ResourceClassTable.cachedClass61 != null) ? ResourceClassTable.cachedClass61
            : (ResourceClassTable.cachedClass61 = loadClass("_.jI")),
        (ResourceClassTable.cachedClass62 != null) ? ResourceClassTable.cachedClass62
            : (ResourceClassTable.cachedClass62 = loadClass("_.fK")),
        (ResourceClassTable.cachedClass63 != null) ? ResourceClassTable.cachedClass63
            : (ResourceClassTable.cachedClass63 = loadClass("_.fQ")),
        (ResourceClassTable.cachedClass64 != null) ? ResourceClassTable.cachedClass64
            : (ResourceClassTable.cachedClass64 = loadClass("_.n")),
        (ResourceClassTable.cachedClass65 != null) ? ResourceClassTable.cachedClass65
            : (ResourceClassTable.cachedClass65 = loadClass("_.ix")),
        (ResourceClassTable.cachedClass66 != null) ? ResourceClassTable.cachedClass66
            : (ResourceClassTable.cachedClass66 = loadClass("_.jm")),
        (ResourceClassTable.cachedClass67 != null) ? ResourceClassTable.cachedClass67
            : (ResourceClassTable.cachedClass67 = loadClass("_.fR")),
        (ResourceClassTable.cachedClass68 != null) ? ResourceClassTable.cachedClass68
            : (ResourceClassTable.cachedClass68 = loadClass("_.fk")),
        (ResourceClassTable.cachedClass69 != null) ? ResourceClassTable.cachedClass69
            : (ResourceClassTable.cachedClass69 = loadClass("_.kS")),
        (ResourceClassTable.cachedClass70 != null) ? ResourceClassTable.cachedClass70
            : (ResourceClassTable.cachedClass70 = loadClass("_.iZ")) };

    /**
     * Resolves a fully qualified class name with Class.forName, which uses this class's defining
     * loader and initializes the named class. The checked ClassNotFoundException is turned into an
     * unchecked NoClassDefFoundError so this can be called from the field initializer of classes,
     * where checked exceptions are not allowed.
     */
    public static Class loadClass(final String className) {
        // Class.forName(String) declares only ClassNotFoundException, so that is the only checked
        // exception caught here.
        try {
            // Loading also runs the named class's static initialization inside
            // ResourceClassTable's own initialization, so an Error thrown there propagates out of
            // it as well.
            return Class.forName(className);
        } catch (final ClassNotFoundException ce) {
            // initCause keeps the original exception as the cause for stack traces, which is
            // allowed because the no-argument constructor leaves the cause unset; it returns
            // Throwable, hence the cast back.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ce);
        }
    }

    /**
     * One field per entry of classes, set as a side effect of building that array, so cachedClassN
     * holds the same reference as classes[N-1]. They are public and non-final, but overwriting one
     * later does not change the array, and classForIcon reads only the array.
     */
    public static Class cachedClass1, cachedClass2, cachedClass3, cachedClass4, cachedClass5, cachedClass6,
        cachedClass7, cachedClass8, cachedClass9, cachedClass10, cachedClass11, cachedClass12, cachedClass13,
        cachedClass14, cachedClass15, cachedClass16, cachedClass17, cachedClass18, cachedClass19, cachedClass20,
        cachedClass21, cachedClass22, cachedClass23, cachedClass24, cachedClass25, cachedClass26, cachedClass27,
        cachedClass28, cachedClass29, cachedClass30, cachedClass31, cachedClass32, cachedClass33, cachedClass34,
        cachedClass35, cachedClass36, cachedClass37, cachedClass38, cachedClass39, cachedClass40, cachedClass41,
        cachedClass42, cachedClass43, cachedClass44, cachedClass45, cachedClass46, cachedClass47, cachedClass48,
        cachedClass49, cachedClass50, cachedClass51, cachedClass52, cachedClass53, cachedClass54, cachedClass55,
        cachedClass56, cachedClass57, cachedClass58, cachedClass59, cachedClass60, cachedClass61, cachedClass62,
        cachedClass63, cachedClass64, cachedClass65, cachedClass66, cachedClass67, cachedClass68, cachedClass69,
        cachedClass70;
}
