package com.lorlator.utils;

/**
 * The account that a login screen works on; the screens hand it on, none reads it yet.
 */
public class UserInfo {
}
