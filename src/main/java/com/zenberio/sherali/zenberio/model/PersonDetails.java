/*
 * Holds one person's record as eighteen String fields, each with a plain getter and setter and no
 * checks, so null or empty values are stored as given. The only constructor takes all eighteen
 * values in field declaration order; there is no no-argument constructor.
 */
package com.zenberio.sherali.zenberio.model;

public class PersonDetails {

    private String personName;
    private String personNumber;
    private String phoneNumber;
    private String personCnic;
    private String SpouseName;
    private String CNICFront;
    private String CNICBack;
    private String personImage;
    /**
     * Lthumb, Rthumb, Lindex and Rindex are fields separate from LTimage, RTimage, LIimage and
     * RIimage; each is set on its own and nothing keeps the two groups in step.
     */
    private String Lthumb;
    private String Rthumb;
    private String Lindex;
    private String Rindex;
    /**
     * Free text; no range or allowed set of values is checked.
     */
    private String FingerQuality;
    private String dominantFinger;
    private String LTimage;
    private String RTimage;
    private String LIimage;
    private String RIimage;

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonNumber() {
        return personNumber;
    }

    public void setPersonNumber(String personNumber) {
        this.personNumber = personNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPersonCnic() {
        return personCnic;
    }

    public void setPersonCnic(String personCnic) {
        this.personCnic = personCnic;
    }

    public String getSpouseName() {
        return SpouseName;
    }

    public void setSpouseName(String spouseName) {
        // The field is capitalized and the parameter is not, so the bare assignment reaches the
        // field; renaming the parameter to SpouseName would make it assign to itself and leave the
        // field unchanged.
        SpouseName = spouseName;
    }

    public String getCNICFront() {
        return CNICFront;
    }

    public void setCNICFront(String CNICFront) {
        this.CNICFront = CNICFront;
    }

    public String getCNICBack() {
        return CNICBack;
    }

    public void setCNICBack(String CNICBack) {
        this.CNICBack = CNICBack;
    }

    public String getPersonImage() {
        return personImage;
    }

    public void setPersonImage(String personImage) {
        this.personImage = personImage;
    }

    public String getLthumb() {
        return Lthumb;
    }

    public void setLthumb(String lthumb) {
        // Same pattern as setSpouseName: Lthumb, Rthumb, Lindex, Rindex and FingerQuality are set
        // without this because only the case of the first letter tells the field from the
        // parameter.
        Lthumb = lthumb;
    }

    public String getRthumb() {
        return Rthumb;
    }

    public void setRthumb(String rthumb) {
        Rthumb = rthumb;
    }

    public String getLindex() {
        return Lindex;
    }

    public void setLindex(String lindex) {
        Lindex = lindex;
    }

    public String getRindex() {
        return Rindex;
    }

    public void setRindex(String rindex) {
        Rindex = rindex;
    }

    public String getFingerQuality() {
        return FingerQuality;
    }

    public void setFingerQuality(String fingerQuality) {
        FingerQuality = fingerQuality;
    }

    public String getDominantFinger() {
        return dominantFinger;
    }

    public void setDominantFinger(String dominantFinger) {
        this.dominantFinger = dominantFinger;
    }

    public String getLTimage() {
        return LTimage;
    }

    public void setLTimage(String LTimage) {
        // Here the parameter shadows the field, so this is required; without it the value would be
        // lost.
        this.LTimage = LTimage;
    }

    public String getRTimage() {
        return RTimage;
    }

    public void setRTimage(String RTimage) {
        this.RTimage = RTimage;
    }

    public String getLIimage() {
        return LIimage;
    }

    public void setLIimage(String LIimage) {
        this.LIimage = LIimage;
    }

    public String getRIimage() {
        return RIimage;
    }

    public void setRIimage(String RIimage) {
        this.RIimage = RIimage;
    }

    /**
     * Every parameter is a String, so two arguments in the wrong order still compile and silently
     * land in the wrong fields; keep calls in exactly this order.
     */
    public PersonDetails(String personName, String personNumber, String phoneNumber, String personCnic, String spouseName, String CNICFront, String CNICBack, String personImage, String lthumb, String rthumb, String lindex, String rindex, String fingerQuality, String dominantFinger, String LTimage, String RTimage, String LIimage, String RIimage) {
        this.personName = personName;
        this.personNumber = personNumber;
        this.phoneNumber = phoneNumber;
        this.personCnic = personCnic;
        SpouseName = spouseName;
        this.CNICFront = CNICFront;
        this.CNICBack = CNICBack;
        this.personImage = personImage;
        Lthumb = lthumb;
        Rthumb = rthumb;
        Lindex = lindex;
        Rindex = rindex;
        FingerQuality = fingerQuality;
        this.dominantFinger = dominantFinger;
        this.LTimage = LTimage;
        this.RTimage = RTimage;
        this.LIimage = LIimage;
        this.RIimage = RIimage;
    }

}
