/*
 * Holds one contact's profile as plain fields that SelectBaseVO's selection code reaches through
 * getTargetId and getTargetName. Both constructors leave the target type set to "user": the no-arg
 * one sets it, and the all-fields one calls it first. Every other member is a bare getter or
 * setter that stores or returns the value with no checks, so null strings pass through unchanged.
 */
package com.neusoft.snap.vo;

/**
 * 联系人（greenDAO 实体，表 CONTACTS_INFO_VO；字段顺序即 ContactsInfoVODao 的列顺序）
 */
public class ContactsInfoVO extends SelectBaseVO {

    /**
     * Stream version id used by Java serialization; changing it makes previously serialized
     * contacts fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so unlike the int fields it can be null.
     */
    private Long id;
    private String userId;
    private String userName;
    private String relation;
    private String pos;
    /**
     * Like the other int and boolean fields, this is 0 or false when the contact is built with the
     * no-arg constructor and never set.
     */
    private int vp;
    private String mobilephone;
    private String telephone;
    private String gender;
    private String email;
    private int taskAmount;
    private boolean adminState;
    /**
     * Stored as given; nothing here derives it from the name.
     */
    private String sortLetters;
    /**
     * An int code whose values are not defined in this class.
     */
    private int type;
    private String workPlace;
    private String birthday;
    private String staffId;
    private boolean teamAdmin;
    private boolean hasOuters;
    private String region;
    private String address;
    private String fax;
    private boolean starFriend;
    private String mobileContactName;
    private String name;
    private String introduce;
    /**
     * deptInfos, outerDepts and notShowFields are single strings; this class does no parsing of
     * them.
     */
    private String deptInfos;
    private String outerDepts;
    private String notShowFields;
    /**
     * hide and hideMobile are ints, not booleans, so any integer value survives a round trip.
     */
    private int hide;
    private int hideMobile;
    private String company;
    private int friendSwitch;
    private String deptType;
    private String authentication;
    private String thirdUserId;

    public ContactsInfoVO() {
        // SelectBaseVO's target type, fixed at "user" for every contact.
        setTargetType("user");
    }

    public ContactsInfoVO(Long id, String userId, String userName, String relation, String pos,
            int vp, String mobilephone, String telephone, String gender, String email,
            int taskAmount, boolean adminState, String sortLetters, int type, String workPlace,
            String birthday, String staffId, boolean teamAdmin, boolean hasOuters, String region,
            String address, String fax, boolean starFriend, String mobileContactName, String name,
            String introduce, String deptInfos, String outerDepts, String notShowFields, int hide,
            int hideMobile, String company, int friendSwitch, String deptType,
            String authentication, String thirdUserId) {
        // Must come first so the target type is set; the parameters follow the field order one for
        // one, so adding a field means changing this signature too.
        this();
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.relation = relation;
        this.pos = pos;
        this.vp = vp;
        this.mobilephone = mobilephone;
        this.telephone = telephone;
        this.gender = gender;
        this.email = email;
        this.taskAmount = taskAmount;
        this.adminState = adminState;
        this.sortLetters = sortLetters;
        this.type = type;
        this.workPlace = workPlace;
        this.birthday = birthday;
        this.staffId = staffId;
        this.teamAdmin = teamAdmin;
        this.hasOuters = hasOuters;
        this.region = region;
        this.address = address;
        this.fax = fax;
        this.starFriend = starFriend;
        this.mobileContactName = mobileContactName;
        this.name = name;
        this.introduce = introduce;
        this.deptInfos = deptInfos;
        this.outerDepts = outerDepts;
        this.notShowFields = notShowFields;
        this.hide = hide;
        this.hideMobile = hideMobile;
        this.company = company;
        this.friendSwitch = friendSwitch;
        this.deptType = deptType;
        this.authentication = authentication;
        this.thirdUserId = thirdUserId;
    }

    /** 选择联系人时以用户 id、姓名为目标 */
    @Override
    public String getTargetId() {
        // Uses userId, not the row id, so a contact not yet stored still has a target id once
        // userId is set.
        return userId;
    }

    @Override
    public String getTargetName() {
        // Uses userName, not name or mobileContactName.
        return userName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public int getVp() {
        return vp;
    }

    public void setVp(int vp) {
        this.vp = vp;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getTaskAmount() {
        return taskAmount;
    }

    public void setTaskAmount(int taskAmount) {
        this.taskAmount = taskAmount;
    }

    /**
     * Boolean accessors in this class are named with get, not is (also getTeamAdmin, getHasOuters,
     * getStarFriend); callers must use these names.
     */
    public boolean getAdminState() {
        return adminState;
    }

    public void setAdminState(boolean adminState) {
        this.adminState = adminState;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWorkPlace() {
        return workPlace;
    }

    public void setWorkPlace(String workPlace) {
        this.workPlace = workPlace;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public boolean getTeamAdmin() {
        return teamAdmin;
    }

    public void setTeamAdmin(boolean teamAdmin) {
        this.teamAdmin = teamAdmin;
    }

    public boolean getHasOuters() {
        return hasOuters;
    }

    public void setHasOuters(boolean hasOuters) {
        this.hasOuters = hasOuters;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public boolean getStarFriend() {
        return starFriend;
    }

    public void setStarFriend(boolean starFriend) {
        this.starFriend = starFriend;
    }

    public String getMobileContactName() {
        return mobileContactName;
    }

    public void setMobileContactName(String mobileContactName) {
        this.mobileContactName = mobileContactName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getDeptInfos() {
        return deptInfos;
    }

    public void setDeptInfos(String deptInfos) {
        this.deptInfos = deptInfos;
    }

    public String getOuterDepts() {
        return outerDepts;
    }

    public void setOuterDepts(String outerDepts) {
        this.outerDepts = outerDepts;
    }

    public String getNotShowFields() {
        return notShowFields;
    }

    public void setNotShowFields(String notShowFields) {
        this.notShowFields = notShowFields;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public int getHideMobile() {
        return hideMobile;
    }

    public void setHideMobile(int hideMobile) {
        this.hideMobile = hideMobile;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getFriendSwitch() {
        return friendSwitch;
    }

    public void setFriendSwitch(int friendSwitch) {
        this.friendSwitch = friendSwitch;
    }

    public String getDeptType() {
        return deptType;
    }

    public void setDeptType(String deptType) {
        this.deptType = deptType;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }
}
