/*
 * Room entity and store registration reply; its primary key must never be null.
 */
package com.welnebex.digitalpublishingguide.model.registration;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class UserRegistered {

    @PrimaryKey
    @NonNull
    public String customerId = "";
}
