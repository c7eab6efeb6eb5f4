/*
 * Names eleven connector kinds, among them XLR, USB, SD card and AES/EBU.
 */
package blob.timeline;

public enum ConnectorType {
    XLR_OUT,
    ETHERNET,
    ETHERCON,
    USB_A,
    USB_B,
    EXPANSION_CARD,
    SD_CARD,
    TRS,
    HEADPHONES,
    AES_EBU,
    STAGE_CONNECT
}
