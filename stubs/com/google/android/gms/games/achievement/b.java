// Stand-in for Play services' Achievements API (obfuscated com.google.android.gms.games.achievement.b).
package com.google.android.gms.games.achievement;

import android.content.Intent;

public interface b {
    /** The achievements screen. */
    Intent a(com.google.android.gms.common.api.c apiClient);

    void a(com.google.android.gms.common.api.c apiClient, String achievementId);

    void a(com.google.android.gms.common.api.c apiClient, String achievementId, int steps);

    void b(com.google.android.gms.common.api.c apiClient, String achievementId, int steps);
}
