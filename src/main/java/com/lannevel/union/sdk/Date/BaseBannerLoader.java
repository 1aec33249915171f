/*
 * Empty base class that BannerAdLoader extends, with no members.
 */
package com.lannevel.union.sdk.Date;

public class BaseBannerLoader {
}
