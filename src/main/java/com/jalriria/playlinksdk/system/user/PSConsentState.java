package com.jalriria.playlinksdk.system.user;

/**
 * The consent state of a CDP user. The CDP user keeps none, so it carries no data.
 */
public class PSConsentState
{
}
