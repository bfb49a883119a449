/*
 * Holds one image URL string, set by either constructor or replaced by the setter.
 */
package com.zenberio.sherali.zenberio.model;

public class DocumentModel {

    String imageurl;

  public DocumentModel(String u){

      this.imageurl = u;

  }
    public DocumentModel(){

    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
