package com.cytatia.production_lingliao.info;

import java.io.Serializable;

/**
 * A row of a picking list's stock-out detail (pickinglist getSODetailBeans), read by Gson. The
 * after-sales detail screen only names the type; its fields come with the production screens.
 */
public class Production_LingLiao_WC implements Serializable {
}
