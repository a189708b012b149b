/*
 * Serializable department with an id, a name and two flags; the flag setters are named setIsAdmin
 * and setIsPersonalMicroApp, while the getters are isAdmin and isPersonalMicroApp.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 部门（微应用工作台的下拉选项）
 */
public class DeptVO implements Serializable {
    private String deptId;
    private String deptName;
    private boolean admin;
    private boolean personalMicroApp;

    public DeptVO() {
    }

    /**
     * Sets only id and name, so both flags stay false until their setters are called; the no-arg
     * form also leaves id and name null.
     */
    public DeptVO(String deptId, String deptName) {
        this.deptId = deptId;
        this.deptName = deptName;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setIsAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isPersonalMicroApp() {
        return personalMicroApp;
    }

    public void setIsPersonalMicroApp(boolean personalMicroApp) {
        this.personalMicroApp = personalMicroApp;
    }
}
