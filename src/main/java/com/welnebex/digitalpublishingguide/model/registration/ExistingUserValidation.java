/*
 * Reply to the existing-customer check, carrying a customer id.
 */
package com.welnebex.digitalpublishingguide.model.registration;

public class ExistingUserValidation {

    public String customerId;
}
