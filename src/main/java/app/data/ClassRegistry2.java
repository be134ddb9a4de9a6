/*
 * Maps resource file names to classes: a static initializer loads a fixed list of classes by name
 * and a parallel, sorted list of resource names, and classForResource binary-searches the names
 * and returns the class at the same index. The two arrays are paired only by position, so both
 * must keep the same length, and an entry added to one must go in at the matching place in the
 * other. Because Class.forName initializes each class it loads, first use of this class loads and
 * initializes every listed class up front.
 */
package app.data;

import java.util.Arrays;

@SuppressWarnings("all")
public final class ClassRegistry2 {
 /**
  * Indexed in step with resourceNames; entry i is the class returned for resource name i.
  */
 public static final Class[] classes;

 /**
  * Must stay sorted in String.compareTo order for the binary search: uppercase letters sort before
  * lowercase and digits before letters, which is why "TreeApplet.jar" comes first and the "n2h_"
  * names come before "nodedata.txt".
  */
 public static final String[] resourceNames;

 static {
  // If any name here cannot be found, classForName throws an Error, which makes initialization of
  // this class fail; every later access to it then fails with NoClassDefFoundError.
  classes = new Class[] { classForName("_.gk"), classForName("_.ie"),
    classForName("_.cp"), classForName("_.op"), classForName("_.hM"),
    classForName("_.pe"), classForName("_.hw"), classForName("_.nM"),
    classForName("_.ii"), classForName("_.hC"), classForName("_.lj"),
    classForName("_.gu"), classForName("_.cT"), classForName("_.mK"),
    classForName("_.oc"), classForName("_.hF"), classForName("_.nW"),
    classForName("_.ew"), classForName("_.dj"), classForName("_.mj"),
    classForName("_.iA"), classForName("_.mN"), classForName("_.mt"),
    classForName("_.am"), classForName("_.dW"), classForName("_.ke"),
    classForName("_.np"), classForName("_.r"), classForName("_.cu"),
    classForName("_.cj"), classForName("_.kV"), classForName("_.ff"),
    classForName("_.jq"), classForName("_.bc"), classForName("_.hL"),
    classForName("_.cJ"), classForName("_.gH"), classForName("_.y"),
    classForName("_.km"), classForName("_.ox"), classForName("_.ks"),
    classForName("_.X"), classForName("_.jP"), classForName("_.dR"),
    classForName("_.eS"), classForName("_.cO"), classForName("_.dX"),
    classForName("_.dC"), classForName("_.jG"), classForName("_.jT"),
    classForName("_.md"), classForName("_.eY"), classForName("_.ij"),
    classForName("_.gB"), classForName("_.jX"), classForName("_.kd"),
    classForName("_.e"), classForName("_.bs"), classForName("_.jZ"),
    classForName("_.ov"), classForName("_.hV"), classForName("_.x"),
    classForName("_.cG"), classForName("_.fL"), classForName("_.ej"),
    classForName("_.mY"), classForName("_.ad"), classForName("_.jY"),
    classForName("_.cR"), classForName("_.fp"), classForName("_.U"),
    classForName("_.de"), classForName("_.eO"), classForName("_.fV"),
    classForName("_.oT"), classForName("_.d"), classForName("_.oZ"),
    classForName("_.nP"), classForName("_.nx"), classForName("_.il"),
    classForName("_.hT"), classForName("_.bt"), classForName("_.ny"),
    classForName("_.B"), classForName("_.kG"), classForName("_.df") };
  resourceNames = new String[] {
    "TreeApplet.jar", 
    "n2h_916.html", 
    "n2h_91A.html", 
    "n2h_91E.html", 
    "n2h_922.html", 
    "n2h_926.html", 
    "n2h_92A.html", 
    "n2h_92E.html", 
    "n2h_932.html", 
    "n2h_936.html", 
    "n2h_93A.html", 
    "n2h_93E.html", 
    "n2h_942.html", 
    "n2h_946.html", 
    "n2h_94A.html", 
    "n2h_952.html", 
    "n2h_956.html", 
    "n2h_95A.html", 
    "n2h_95E.html", 
    "n2h_962.html", 
    "n2h_966.html", 
    "n2h_96A.html", 
    "n2h_96E.html", 
    "n2h_972.html", 
    "n2h_976.html", 
    "n2h_97A.html", 
    "n2h_97E.html", 
    "n2h_982.html", 
    "n2h_986.html", 
    "n2h_98A.html", 
    "n2h_98E.html", 
    "n2h_992.html", 
    "n2h_996.html", 
    "n2h_99A.html", 
    "n2h_99E.html", 
    "n2h_9A2.html", 
    "n2h_9A6.html", 
    "n2h_9AA.html", 
    "n2h_9AE.html", 
    "n2h_9B2.html", 
    "n2h_9B6.html", 
    "n2h_9BA.html", 
    "n2h_9BE.html", 
    "n2h_9C2.html", 
    "n2h_9C6.html", 
    "n2h_9CA.html", 
    "n2h_9CE.html", 
    "n2h_9D2.html", 
    "n2h_9D6.html", 
    "n2h_9DA.html", 
    "n2h_9DE.html", 
    "n2h_9E2.html", 
    "n2h_9E6.html", 
    "n2h_9EA.html", 
    "n2h_9EE.html", 
    "n2h_9F2.html", 
    "n2h_9F6.html", 
    "n2h_9FA.html", 
    "n2h_9FE.html", 
    "n2h_A02.html", 
    "n2h_A06.html", 
    "n2h_A0A.html", 
    "n2h_A0E.html", 
    "n2h_A12.html", 
    "n2h_A16.html", 
    "n2h_A1A.html", 
    "n2h_A1E.html", 
    "n2h_A22.html", 
    "n2h_A26.html", 
    "n2h_A2A.html", 
    "n2h_A2E.html", 
    "n2h_A36.html", 
    "n2h_A3A.html", 
    "n2h_A3E.html", 
    "n2h_A42.html", 
    "n2h_A46.html", 
    "n2h_A4A.html", 
    "n2h_A56.html", 
    "n2h_A5E.html", 
    "n2h_A66.html", 
    "n2h_A6A.html", 
    "n2h_A72.html", 
    "n2h_A76.html", 
    "n2h_A8A.html", 
    "nodedata.txt", 
    "stylesheet.css" };
 }

 /**
  * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError, keeping the
  * original as its cause, so this can be called inside the static array initializer, which may not
  * throw checked exceptions.
  */
 public static Class classForName(String className)
 {
  try {
   return Class.forName(className);
  } catch (ClassNotFoundException x) {
   throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
  }
 }

 // resourceNames is sorted, so the class at the matching index belongs to the resource
 public static Class classForResource(String s) {
  // A miss returns a negative insertion point, so any name not in the list, including one that
  // differs only in case, yields null.
  int i = Arrays.binarySearch(resourceNames, s);
  if (i >= 0) return classes[i];
  return null;
 }
}
