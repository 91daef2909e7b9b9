// Stand-in for EasySdk (yhq.jad.easysdk), the printer box's WiFi setup SDK: the app only creates it.
package yhq.jad.easysdk;

public class EasySdk {
}
