/*
 * Checks PatternUtil.isValid at the rule's edges: 6 and 20 letters or digits pass, 5 and 21 fail,
 * and a space, a punctuation mark, the empty string and null are all refused.
 */
package com.calvenia.vpn.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The password rule of the login, register, set, change and forget-password screens. */
public class PasswordRuleTest {

    @Test
    public void passwordIsSixToTwentyLettersOrDigits() {
        assertTrue(PatternUtil.isValid("abc123"));
        assertTrue(PatternUtil.isValid("A1b2C3d4E5f6G7h8I9j0"));
        assertFalse(PatternUtil.isValid("abc12"));
        assertFalse(PatternUtil.isValid("A1b2C3d4E5f6G7h8I9j0k"));
        assertFalse(PatternUtil.isValid("abc 123"));
        assertFalse(PatternUtil.isValid("abc123!"));
        assertFalse(PatternUtil.isValid(""));
        assertFalse(PatternUtil.isValid(null));
    }
}
