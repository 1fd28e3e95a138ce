/* Stand-in for the Baidu doc reader SDK's BDocInfo: the app only declares a field of this type. */
package com.baidu.bdocreader;

/**
 * Describes a document for the Baidu doc reader; nothing here is read or set by the app.
 */
public class BDocInfo {
}
