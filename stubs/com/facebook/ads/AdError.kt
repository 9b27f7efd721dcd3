// Stand-in for the Facebook Audience Network ad SDK: only the members the app calls, no network.
package com.facebook.ads

class AdError(val errorCode: Int, val errorMessage: String?)
