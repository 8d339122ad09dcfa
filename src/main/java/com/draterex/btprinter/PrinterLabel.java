package com.draterex.btprinter;

/**
 * Template element kinds, described by the comments on each constant.
 */
public enum PrinterLabel {
    PAGE, //page template info
    LINE,
    TEXT, //text
    BarCode,//barcode
    QR,//qr
    IMG,//image
    PRINT,//print
    LAYOUT,//one order layout
    TABLE,//order container
    FEEDLINE,//print blank line
    CMDDATA, //print cmddata
}
