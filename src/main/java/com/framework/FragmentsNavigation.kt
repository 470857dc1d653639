/*
 * String constants naming the login, permissions, landing and betting fragment classes by fully
 * qualified name.
 */
package com.framework

object FragmentsNavigation {

    val FRAGMENT_LOGIN_PAGE = "com.talrolin.ui.login.LoginFragment"
    val FRAGMENT_PERMISSIONS = "com.talrolin.ui.permissions.PermissionsFragment"
    val FRAGMENT_LANDING = "com.talrolin.ui.landing.LandingFragment"
    val FRAGMENT_BETTING = "com.talrolin.ui.betting.BettingFragmentNew"
}
