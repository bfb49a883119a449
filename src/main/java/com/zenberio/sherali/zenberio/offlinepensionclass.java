/*
 * Holds one set of pension-calculation inputs as strings, shared across screens through a lazily
 * created singleton. Callers obtain the single instance with getInstance, then read or write
 * fields through plain getters and setters. No value is validated or converted, and each field
 * stays null until its setter runs.
 */
package com.zenberio.sherali.zenberio;

public class offlinepensionclass {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static offlinepensionclass instance;
    /**
     * Fields are package-private, so code in the same package can read or write them without the
     * setters; numeric values such as basicPay and bps are stored as text, and callers must parse
     * them.
     */
    String Pno,RetirementMode,DOR,DOB,DOA,basicPay,bps,CalType,spinval;

    String SpecialPay,PersonalPay,QualificationPay,OverseasPay,SeniorPostAllowance;



public String getSpinval() {
        return spinval;
    }
    public void setSpinval(String spinval) {  this.spinval = spinval; }

    public String getBps() {
        return bps;
    }
    public void setBps(String bps) {
        this.bps = bps;
    }

    public String getBasicPay() {
        return basicPay;
    }
    public void setBasicPay(String basicPay) {
        this.basicPay = basicPay;
    }



    public String getSpecialPay() { return SpecialPay; }
    public void setSpecialPay(String SpecialPay) {this.SpecialPay = SpecialPay;}

    public String getPersonalPay(){ return PersonalPay; }
    public void setPersonalPay(String PersonalPay){this.PersonalPay = PersonalPay;}

    public String getQualificationPay(){return QualificationPay;}
    public void setQualificationPay(String QualificationPay){this.QualificationPay = QualificationPay;}

    public String getOverseasPay(){return OverseasPay;}
    public void setOverseasPay(String OverseasPay){this.OverseasPay = OverseasPay;}

    public String getSeniorPostAllowance(){return SeniorPostAllowance;}
    public void setSeniorPostAllowance(String SeniorPostAllowance){this.SeniorPostAllowance = SeniorPostAllowance;}




    public String getCalType(){ return CalType; }
    public void setCalType(String CalType){this.CalType = CalType;}








    public String getPno(){
        return Pno;
    }
    public void setPno(String Pno){
        this.Pno = Pno;
    }

    public String getRetirementMode(){ return RetirementMode; }
    public void setRetirementMode(String RetirementMode){this.RetirementMode = RetirementMode;}

    public String getDOR(){ return DOR; }
    public void setDOR(String DOR){this.DOR = DOR;}

   public String getDOB(){ return DOB; }
   public void setDOB(String DOB){this.DOB = DOB;}

    public String getDOA(){ return DOA; }
    public void setDOA(String DOA){this.DOA = DOA;}





    /**
     * synchronized so concurrent first calls create only one instance; the getters and setters
     * themselves are not synchronized.
     */
    public static synchronized offlinepensionclass getInstance()
    { if (instance == null) {instance = new offlinepensionclass();}
            return instance;
    }

}
