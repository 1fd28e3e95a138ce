/*
 * Serializable record for one file entry: eleven string fields, all set through a single
 * positional constructor and exposed by plain getters and setters. The adapter shown here reads
 * only filename and uptime.
 */
package com.cytatia.filemanage;

import java.io.Serializable;

public class FileManage_list_2_Model_Info implements Serializable {

    private String id;
    private String folder;
    private String folderid;
    private String fileid;
    private String fileids;
    private String filename;
    private String maxindex;
    private String isenable;
    private String uploder;
    private String uploderid;
    private String uptime;

    /**
     * All eleven parameters are Strings, so swapping two arguments still compiles and silently
     * puts values into the wrong fields; keep the order of the declarations above.
     */
    public FileManage_list_2_Model_Info(String id, String folder, String folderid, String fileid, String fileids, String filename, String maxindex, String isenable, String uploder, String uploderid, String uptime) {
        this.id = id;
        this.folder = folder;
        this.folderid = folderid;
        this.fileid = fileid;
        this.fileids = fileids;
        this.filename = filename;
        this.maxindex = maxindex;
        this.isenable = isenable;
        this.uploder = uploder;
        this.uploderid = uploderid;
        this.uptime = uptime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFolderid() {
        return folderid;
    }

    public void setFolderid(String folderid) {
        this.folderid = folderid;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getFileids() {
        return fileids;
    }

    public void setFileids(String fileids) {
        this.fileids = fileids;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getMaxindex() {
        return maxindex;
    }

    public void setMaxindex(String maxindex) {
        this.maxindex = maxindex;
    }

    public String getIsenable() {
        return isenable;
    }

    public void setIsenable(String isenable) {
        this.isenable = isenable;
    }

    public String getUploder() {
        return uploder;
    }

    public void setUploder(String uploder) {
        this.uploder = uploder;
    }

    public String getUploderid() {
        return uploderid;
    }

    public void setUploderid(String uploderid) {
        this.uploderid = uploderid;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }
}
