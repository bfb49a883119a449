package com.zenberio.sherali.zenberio;

import static com.zenberio.sherali.zenberio.TestSupport.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        phone();
    }

    @Test
    public void logsInAndOpensHome() {
        LoginActivityPage login = open(LoginActivityPage.class);
        type(login, R.id.UserName, "100101");
        type(login, R.id.UserPass, "aslam123");
        click(login, R.id.btnLogin);
        until(() -> Globals.getInstance().getPNOVAL() != null);
        assertEquals("Muhammad aslam", Globals.getInstance().getPendata());
        next(MainActivityPhone.class);
    }
}
