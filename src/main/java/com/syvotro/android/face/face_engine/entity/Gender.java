package com.syvotro.android.face.face_engine.entity;

public enum Gender {
    Male("男"),
    Female("女"),
    Unknown("未知");

    private final String name;

    Gender(String name) {
        this.name = name;
    }

    /**
     * The name shown to users.
     */
    public String getName() {
        return name;
    }
}
