/*
 * Holds one page of notifications with the count still unread; each entry carries an id, a title,
 * a message and a read flag.
 */
package com.mitalix.model;

import java.util.List;

/**
 * Reply of notification?limit=&start=. The list is always sent (the home screen calls isEmpty on it).
 */
public class NotificationsDto {

    private List<Notification> notification;
    /**
     * A primitive int that stays 0 if never set. It is stored on its own and not worked out from
     * the read flags, so marking an entry read locally leaves this count unchanged.
     */
    private int unreadCount;

    public List<Notification> getNotification() {
        return notification;
    }

    public void setNotification(List<Notification> notification) {
        this.notification = notification;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * One notification; the id marks it read through notification/markAsRead/{id}.
     */
    public static class Notification {

        private Long id;
        private String title;
        private String message;
        /**
         * A primitive boolean, so an entry never given a value counts as unread.
         */
        private boolean read;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }
    }
}
