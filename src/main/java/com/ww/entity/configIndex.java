/*
 * Gathers four configuration sections into one object: consts, colleges, districts and banks. Each
 * section is a separate entity type, and each is null until set.
 */
package com.ww.entity;

public class configIndex {

    private Consts consts;
    private Colleges colleges;
    private Districts districts;
    private Banks banks;

    public Consts getConsts() {
        return consts;
    }

    public void setConsts(Consts consts) {
        this.consts = consts;
    }

    public Colleges getColleges() {
        return colleges;
    }

    public void setColleges(Colleges colleges) {
        this.colleges = colleges;
    }

    public Districts getDistricts() {
        return districts;
    }

    public void setDistricts(Districts districts) {
        this.districts = districts;
    }

    public Banks getBanks() {
        return banks;
    }

    public void setBanks(Banks banks) {
        this.banks = banks;
    }
}
