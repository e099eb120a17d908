/*
 * Holds one transferred file's name, date, size and path, plus the host and user account where it
 * lives, all as plain mutable fields.
 */
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * One file of a file transfer: the file's name, date, size and path, and the host and account that hold it.
 */
public class FileTransferEntry {

    private String name;
    private String date;
    private String size;
    private String path;
    private String host;
    private String user;
    /**
     * Stored and returned as the same array the caller passed, so later changes to it by either
     * side show through.
     */
    private char[] password;

    public void setName(String name) {
        this.name = name;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Copies the characters into a new String; a null array throws NullPointerException.
     */
    public void setPath(char[] path) {
        setPath(new String(path));
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public char[] getPassword() {
        return password;
    }

    public void setPassword(char[] password) {
        this.password = password;
    }
}
