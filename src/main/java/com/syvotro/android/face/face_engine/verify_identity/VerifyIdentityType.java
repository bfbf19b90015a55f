/*
 * Lists the kinds of input a user can type to prove identity, each with a prompt, an allowed
 * length range and a keyboard layout. BaseVerifyFaceUseCase hands these to the keyboard and the
 * UI, and two lookups pick a default kind from the business type.
 */
package com.syvotro.android.face.face_engine.verify_identity;

import com.syvotro.android.face.face_engine.entity.BusinessType;
import com.syvotro.android.face.face_engine.verify_identity.keyboard.KeyboardType;

public enum VerifyIdentityType {

    Phone("为验证您的用户身份，请输入11位手机号", 11, 11, KeyboardType.Phone),
    LastFourDigitOfPhone("为验证您的用户身份，请输入手机号后4位", 4, 4, KeyboardType.Phone),
    JobNumber("为验证您的用户身份，请输入您的学工号", 1, 25, KeyboardType.JobNumber),
    IdCard("为验证您的用户身份，请输入身份证号后8位", 8, 8, KeyboardType.IdCard),
    EmergencyContact("为验证您的用户身份，请输入11位紧急联系人手机号", 11, 11, KeyboardType.Phone),
    LastFourDigitOfEmergencyContact("为保障您的账户安全，\n请输入紧急联系人号码后4位", 4, 4, KeyboardType.Phone),
    LastFourDigitOfIdCard("为验证您的用户身份，请输入身份证号后4位", 4, 4, KeyboardType.IdCard),
    /**
     * Birthday uses the Phone keyboard like the phone kinds. Every constant except JobNumber has
     * equal minimum and maximum lengths.
     */
    Birthday("为验证您的用户身份，请输入身份证号4位生日", 4, 4, KeyboardType.Phone);

    private String description;
    private int minNumber;
    private int maxNumber;
    private KeyboardType keyboardType;

    VerifyIdentityType(String description, int minNumber, int maxNumber, KeyboardType keyboardType) {
        this.description = description;
        this.minNumber = minNumber;
        this.maxNumber = maxNumber;
        this.keyboardType = keyboardType;
    }

    public String getDescription() {
        return description;
    }

    public int getMinNumber() {
        return minNumber;
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public KeyboardType getKeyboardType() {
        return keyboardType;
    }

    /**
     * SCHOOL maps to the emergency-contact suffix and every other business type to the phone
     * suffix; both take four digits.
     */
    public static VerifyIdentityType getDefault(BusinessType businessType) {
        switch (businessType) {
            case SCHOOL:
                return LastFourDigitOfEmergencyContact;
            default:
                return LastFourDigitOfPhone;
        }
    }

    /**
     * Same split as getDefault, but with the full eleven-digit numbers.
     */
    public static VerifyIdentityType getDefaultForManual(BusinessType businessType) {
        switch (businessType) {
            case SCHOOL:
                return EmergencyContact;
            default:
                return Phone;
        }
    }

}
