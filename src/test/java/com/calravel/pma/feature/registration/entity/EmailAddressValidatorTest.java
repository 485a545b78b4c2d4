/*
 * Checks the e-mail validity function from the Kotlin file EmailAddressValidator. Blank and
 * malformed addresses must be refused, and two well-formed ones must pass.
 */
package com.calravel.pma.feature.registration.entity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The check of the e-mail address that registration and sign-in rest on (RegistrationModelImpl.isValidEmail). */
public class EmailAddressValidatorTest {

    @Test
    public void emptyAndMalformedAddressesAreRefusedAWellFormedOneIsAccepted() {
        for (String refused : new String[]{"", "   ", "listener", "listener@", "@ktsu.example",
                "two words@ktsu.example", "listener@ktsu..example", "listener@@ktsu.example"}) {
            assertFalse(refused, EmailAddressValidatorKt.isEmailAddressValid(refused));
        }
        assertTrue(EmailAddressValidatorKt.isEmailAddressValid("listener@ktsu.example"));
        // Surrounding spaces are tolerated here, unlike the all-blank "   ". Dots, a plus sign and
        // a subdomain are also accepted.
        assertTrue(EmailAddressValidatorKt.isEmailAddressValid(" first.last+radio@mail.ktsu.example "));
    }
}
