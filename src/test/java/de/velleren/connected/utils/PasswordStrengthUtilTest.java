package de.velleren.connected.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PasswordStrengthUtilTest {

    @Test
    public void passwordsBelowTheGateScoreZero() {
        assertEquals(0, PasswordStrengthUtil.calculateStrength(""));
        assertEquals(0, PasswordStrengthUtil.calculateStrength("Pass12"));
        assertEquals(0, PasswordStrengthUtil.calculateStrength("password12"));
        assertEquals(0, PasswordStrengthUtil.calculateStrength("Passwordxy"));
    }

    @Test
    public void scoresLengthBonusesAndDeductions() {
        assertEquals(59, PasswordStrengthUtil.calculateStrength("Password12"));
        assertEquals(63, PasswordStrengthUtil.calculateStrength("Password1!"));
        assertTrue(PasswordStrengthUtil.calculateStrength("Xq7#kLm2!vRt") > PasswordStrengthUtil.calculateStrength("Password12"));
    }
}
