// Stand-in for Firebase Authentication's FirebaseUser, which the registry does not serve: the app
// only declares a field of this type.
package com.google.firebase.auth;

public class FirebaseUser {
}
