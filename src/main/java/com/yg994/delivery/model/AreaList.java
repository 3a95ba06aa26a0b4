/*
 * A plain holder for one area row: its id, the id of its parent area and its display name, all
 * strings.
 */
package com.yg994.delivery.model;

public class AreaList {
    private String areaId;
    /**
     * Links a city to its province or a district to its city; the area test reads 深圳市 under parent
     * 1.
     */
    private String parentId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
