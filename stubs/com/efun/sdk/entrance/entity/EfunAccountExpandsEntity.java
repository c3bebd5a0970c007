/*
 * Stand-in for the Efun SDK (entrance.entity.EfunAccountExpandsEntity: a linked account), written from the calls of this project's Efun extension.
 */
package com.efun.sdk.entrance.entity;

public class EfunAccountExpandsEntity {
    private final String platform;
    private final String name;

    public EfunAccountExpandsEntity(String platform, String name) {
        this.platform = platform;
        this.name = name;
    }

    public String getPlatform() {
        return platform;
    }

    public String getName() {
        return name;
    }
}
