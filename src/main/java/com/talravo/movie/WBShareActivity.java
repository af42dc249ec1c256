/*
 * Declares a public activity that adds no members and takes all behaviour from its superclass.
 */
package com.talravo.movie;

import com.umeng.socialize.media.s;

public class WBShareActivity extends s {

}
