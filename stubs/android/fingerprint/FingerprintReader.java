// Stand-in for the fingerprint reader device that HiddenActivity reads: it holds the template and
// quality of the finger placed on it (placeFinger), and an empty template with quality 0 when none is.
package fingerprint;

public class FingerprintReader {

    private static FingerprintReader instance;
    private String template = "";
    private int quality;

    public static synchronized FingerprintReader getInstance() {
        if (instance == null) {
            instance = new FingerprintReader();
        }
        return instance;
    }

    public void placeFinger(String template, int quality) {
        this.template = template;
        this.quality = quality;
    }

    public void removeFinger() {
        placeFinger("", 0);
    }

    public String captureTemplate() {
        return template;
    }

    public int getQuality() {
        return quality;
    }
}
