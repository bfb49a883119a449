/*
 * Mutable holder for one document row, filled through setters, with every field null until it is
 * set. RBDCDocumentAdapter shows the name, remarks and status, and a tap on the row passes docid
 * on through Globals.
 */
package com.zenberio.sherali.zenberio.model;

public class RBDCDocumentModel {

    String documentName;
    String remarks;
    String docid;
    String status;

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
