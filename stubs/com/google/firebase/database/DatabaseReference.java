// Stand-in for the Firebase Realtime Database's DatabaseReference, which the registry does not
// serve: the app only declares a field of this type.
package com.google.firebase.database;

public class DatabaseReference {
}
