/*
 * Stand-in for the Efun SDK (entrance.entity.EfunTrackingEventEntity and its builder: a tracking event), written from the calls of this project's Efun extension.
 */
package com.efun.sdk.entrance.entity;

import android.os.Bundle;

public class EfunTrackingEventEntity {
    private final String eventName;
    private String userId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverCode;
    private String serverName;
    private Bundle extraData;

    private EfunTrackingEventEntity(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public String getUserId() {
        return userId;
    }

    public Bundle getExtraData() {
        return extraData;
    }

    public static class TrackingEventBuilder {
        private final EfunTrackingEventEntity entity;

        public TrackingEventBuilder(String eventName) {
            entity = new EfunTrackingEventEntity(eventName);
        }

        public TrackingEventBuilder setUserId(String userId) {
            entity.userId = userId;
            return this;
        }

        public TrackingEventBuilder setRoleInfo(String roleId, String roleName, String roleLevel) {
            entity.roleId = roleId;
            entity.roleName = roleName;
            entity.roleLevel = roleLevel;
            return this;
        }

        public TrackingEventBuilder setServerInfo(String serverCode, String serverName) {
            entity.serverCode = serverCode;
            entity.serverName = serverName;
            return this;
        }

        public TrackingEventBuilder setExtraData(Bundle extraData) {
            entity.extraData = extraData;
            return this;
        }

        public EfunTrackingEventEntity build() {
            return entity;
        }
    }
}
