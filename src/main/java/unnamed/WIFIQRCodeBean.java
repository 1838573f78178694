package unnamed;

/** A doorbell's QR code (JSON with scode, vendor, sn and model). */
public class WIFIQRCodeBean {
    public String sn;
    public String scode;
    public String vendor;
    public String model;
}
