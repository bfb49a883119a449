/*
 * Holds values that the app's activities pass to one another, such as the user name, the selected
 * document entry and the left-index image URL, behind a lazily created singleton returned by
 * getInstance. Most fields are static, so every Globals object, including ones from the public
 * constructor, reads and writes the same copies. The image, newPersonal, uname and dist fields
 * belong to each object, so only the singleton carries them between screens. newRequestQueue gives
 * each Volley request its own queue that shuts itself down.
 */
package com.zenberio.sherali.zenberio;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class Globals  {
  private static Globals instance;
    /**
     * Static fields written through this in the setters below still change the one class-wide
     * value, not a value per object.
     */
    private static String PNOVAL;
    private static   int qlty;

    private static   String DomFing;
    private static   String Lthumb;
    private static   String Rthumb;
    private static   String Lindex;
    private static   String Rindex;
    private static   String PersonPic;
    private static   int quality;
    private static   String NIC;
    private static   String NICback;
    private static   String NICfront;
    private static   int tries;
    private static  String pnopaper;
    private static String pendata;
    private static int commper;

    /**
     * Static accessors, usable without getInstance.
     */
    public static int getCommper() { return commper;}

    public static void setCommper(int commper) { Globals.commper = commper;}

    public String getLthumbimage() {
        return Lthumbimage;
    }

    public void setLthumbimage(String lthumbimage) {
        Lthumbimage = lthumbimage;
    }

    public String getRthumbimage() {
        return Rthumbimage;
    }

    public void setRthumbimage(String rthumbimage) {
        Rthumbimage = rthumbimage;
    }

    public String getLindeximage() {
        return Lindeximage;
    }

    public void setLindeximage(String lindeximage) {
        Lindeximage = lindeximage;
    }

    public String getRindeximage() {
        return Rindeximage;
    }

    public void setRindeximage(String rindeximage) {
        Rindeximage = rindeximage;
    }

    /**
     * Instance fields: values set on an object made with the public constructor are not seen
     * through getInstance.
     */
    private String Lthumbimage;
    private String Rthumbimage;
    private String Lindeximage;
    private String Rindeximage;
private String newPersonal;
private String uname;
private String dist;
    /**
     * Holds the ListView row text that DocumentTypes stores and Documents splits at '-'.
     */
    public static String getPnopaper() {
        return pnopaper;
    }

    public static void setPnopaper(String pnopaper) {
        Globals.pnopaper = pnopaper;
    }

    public String getNewPersonal() {
        return newPersonal;
    }

    public void setNewPersonal(String newPersonal) {
        this.newPersonal = newPersonal;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    /**
     * Builds a separate object whose instance fields are independent of the singleton, while its
     * static fields stay shared with every other object.
     */
    public Globals(String lthumbimage, String rthumbimage, String lindeximage, String rindeximage,String newPersonal1,String uname1,String dist1,String population) {
        Lthumbimage = lthumbimage;
        Rthumbimage = rthumbimage;
        Lindeximage = lindeximage;
        Rindeximage = rindeximage;
        newPersonal = newPersonal1;
        uname = uname1;
        dist = dist1;
    }

    /**
     * Private, so code outside the class goes through getInstance.
     */
    private Globals() {
    }


    public void setQuality(int quality) { this.quality = quality; }

    public int getQuality() {
        return 60;
    }

    public void setPendata(String pendata) { this.pendata = pendata; }
    public String getPendata() { return pendata; }


    public void setLthumb(String lthumb) {
        this.Lthumb = lthumb;
    }
    public String getLthumb(){return Lthumb;}

    public void setRthumb(String rthumb) {
        this.Rthumb = rthumb;
    }
    public String getRthumb(){return Rthumb;}

    public void setLindex(String lindex) {
        this.Lindex = lindex;
    }
    public String getLindex(){return Lindex;}



    public void setRindex(String rindex) {
        this.Rindex = rindex;
    }
    public String getRindex(){return Rindex;}




    public void setPersonPic(String personpic) {
        this.PersonPic = personpic;
    }
    public String getPersonPic(){return PersonPic;}


    public void setNICfront(String nicfront) {
        this.NICfront = nicfront;
    }
    public String getNICfront(){return NICfront;}

    public void setNICback(String nicback) {
        this.NICback = nicback;
    }
    public String getNICback(){return NICback;}

    public void setNIC(String nic) {
        this.NIC = nic;
    }
    public String getNIC(){return NIC;}

    public void setDomFing(String domfing) {
        this.DomFing = domfing;
    }
    public String getDomFing(){return DomFing;}

    public void setQlty(int qualityvaluefinger) {
        this.qlty = qualityvaluefinger;
    }
    public int getQlty(){return  qlty;}

    public void setPNOVAL(String pnoval) {
        this.PNOVAL = pnoval;
    }
    public String getPNOVAL() {return PNOVAL;}

    public void setTries(int tries1) {
        this.tries = tries1;
    }
    /**
     * Clamps negative counts to 0; e.g. after setTries(-2) this returns 0, and after setTries(3)
     * it returns 3.
     */
    public int getTries(){if(tries>0){return tries;}else {return 0;}
    }



    /**
     * Synchronized so that two threads calling it for the first time at once cannot create two
     * instances.
     */
    public static synchronized Globals getInstance() {
        if (instance == null) {
            instance = new Globals();
        }
        return instance;
    }

    /** A Volley queue for one request: its threads stop once that request has finished. */
    public static RequestQueue newRequestQueue(Context context) {
        // Each call builds a new queue with its own cache and worker threads.
        final RequestQueue queue = Volley.newRequestQueue(context);
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                // Fires after success, error or cancellation alike; after stop, further requests
                // added to this queue are not processed, so callers use one queue per request.
                queue.stop();
            }
        });
        return queue;
    }
}
