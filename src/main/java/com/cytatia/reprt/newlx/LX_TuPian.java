package com.cytatia.reprt.newlx;

import java.io.Serializable;

/**
 * A picture of a daily report. The report detail screen only keeps a list of them; the pictures
 * it shows come straight from the server's reply.
 */
public class LX_TuPian implements Serializable {
}
