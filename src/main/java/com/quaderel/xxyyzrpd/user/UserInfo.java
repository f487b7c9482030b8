package com.quaderel.xxyyzrpd.user;

/**
 * Reply of the legacy user lookup. No member of it is read.
 */
public class UserInfo {
}
