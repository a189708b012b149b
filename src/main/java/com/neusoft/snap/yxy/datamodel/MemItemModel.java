/*
 * Serializable record that carries either person fields or class fields. For any one item, the
 * fields of the other shape are left null. Callers decide the kind by checking which ids are
 * present.
 */
package com.neusoft.snap.yxy.datamodel;

import java.io.Serializable;

/**
 * Mem 条目：校友、导师（userId、alumniName、spec）或班级（classId、name）
 */
public class MemItemModel implements Serializable {
    /**
     * Set for person entries and null for class entries.
     */
    private String userId;
    private String alumniName;
    private String spec;
    /**
     * Set for class entries, with the display name in name.
     */
    private String classId;
    private String name;

    public String getUserId() {
        return userId;
    }

    public String getAlumniName() {
        return alumniName;
    }

    public String getSpec() {
        return spec;
    }

    public String getClassId() {
        return classId;
    }

    public String getName() {
        return name;
    }
}
