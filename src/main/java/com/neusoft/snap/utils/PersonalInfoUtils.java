/*
 * Maps each of the twelve profile field names to its value on a PersonalInfoVO, so callers can
 * walk FIELD_NAMES and read every field by name.
 */
package com.neusoft.snap.utils;

import com.neusoft.snap.vo.PersonalInfoVO;

/**
 * 个人资料项（资料完整度按这 12 项统计）
 */
public class PersonalInfoUtils {

    /**
     * Callers iterate in this order, and each entry must match a case label in getFieldValue or it
     * reads as null.
     */
    public static final String[] FIELD_NAMES = {"avatars", "userName", "gender", "birthday", "hometown",
            "mobilephone", "email", "dept", "pos", "hobbies", "speciality", "introduce"};

    /**
     * 资料项的值，头像取第一张
     */
    public static String getFieldValue(String fieldName, PersonalInfoVO personalInfo) {
        // Switching on a String throws NullPointerException when fieldName is null.
        switch (fieldName) {
            case "avatars":
                // Only the first avatar counts; a null or empty avatar list yields null.
                return personalInfo.getAvatars() == null || personalInfo.getAvatars().isEmpty()
                        ? null : personalInfo.getAvatars().get(0);
            case "userName":
                return personalInfo.getUserName();
            case "gender":
                return personalInfo.getGender();
            case "birthday":
                return personalInfo.getBirthday();
            case "hometown":
                return personalInfo.getHometown();
            case "mobilephone":
                return personalInfo.getMobilephone();
            case "email":
                return personalInfo.getEmail();
            case "dept":
                return personalInfo.getDept();
            case "pos":
                return personalInfo.getPos();
            case "hobbies":
                return personalInfo.getHobbies();
            case "speciality":
                return personalInfo.getSpeciality();
            case "introduce":
                return personalInfo.getIntroduce();
            // Unknown names yield null, the same as an unfilled field.
            default:
                return null;
        }
    }
}
