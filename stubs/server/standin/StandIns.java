package standin;

/**
 * Starts the stand-in servers on free local ports and points the app's address properties at them:
 * school.url, school.login.url, mall.url, print.cloud.host/port (socket on 3991), print.box.host/port.
 */
public class StandIns {
    public static SchoolServer school;
    public static MallServer mall;

    /** Starts every stand-in once; later calls do nothing. */
    public static synchronized void start() {
        if (school != null) return;
        System.setProperty("java.awt.headless", "true");
        try {
            school = new SchoolServer();
            mall = new MallServer();
            System.setProperty("print.cloud.port", "" + PrinterCloud.start());
            System.setProperty("print.box.port", "" + PrinterBox.start());
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
        System.setProperty("school.url", school.base + "/");
        System.setProperty("school.login.url", school.base + "/mapi_v2/User/login");
        System.setProperty("mall.url", mall.base + "/");
        System.setProperty("print.cloud.host", "127.0.0.1");
        System.setProperty("print.box.host", "127.0.0.1");
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("school " + school.base + "/  (school.url, school.login.url)");
        System.out.println("mall   " + mall.base + "/  (mall.url)");
        System.out.println("print  127.0.0.1:" + System.getProperty("print.cloud.port") + " + socket :3991, box :" + System.getProperty("print.box.port") + "  (print.cloud.*, print.box.*)");
        Thread.currentThread().join();
    }
}
