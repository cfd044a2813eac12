/*
 * Gson fills these private fields straight from the JSON keys of the same names, so renaming a
 * field changes which key is read.
 */
package com.renvoTro.modal;

/**
 * One show of the pastshows reply.
 */
public class PlaylistData {
    private String title;
    private String youTubeUrl;
    private String otherUrl;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getYouTubeUrl() {
        return youTubeUrl;
    }

    public String getOtherUrl() {
        return otherUrl;
    }

    public String getImage() {
        return image;
    }
}
