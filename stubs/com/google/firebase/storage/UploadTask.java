// Stand-in for Firebase Storage's UploadTask (not the real library; obfuscated member names as the
// app uses them): copies a stream into a file of the bucket folder, posted to the main thread so
// that listeners added right after putStream hear of it. It completes with a snapshot, which the
// progress listeners (x) get first.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import d.k.a.c.m.b_2;
import d.k.a.c.m.i0;
import d.k.a.c.m.j_2;
import d.k.c.y.k_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class UploadTask extends i0<d.k.c.y.n0.b_2> {

    private final List<k_2<? super d.k.c.y.n0.b_2>> progressListeners = new ArrayList<>();

    private UploadTask() {
    }

    static UploadTask start(final File target, final File metadataFile, final InputStream stream,
            final StorageMetadata metadata) {
        final UploadTask task = new UploadTask();
        new Handler(Looper.getMainLooper()).post(() -> task.run(target, metadataFile, stream, metadata));
        return task;
    }

    private void run(File target, File metadataFile, InputStream stream, StorageMetadata metadata) {
        try {
            target.getParentFile().mkdirs();
            try (InputStream in = stream; OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            }
            if (metadata != null) {
                metadataFile.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(metadataFile)) {
                    out.write(metadata.toJson().toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (IOException | org.json.JSONException e) {
            setException(e);
            return;
        }
        d.k.c.y.n0.b_2 snapshot = new d.k.c.y.n0.b_2();
        List<k_2<? super d.k.c.y.n0.b_2>> listeners;
        synchronized (progressListeners) {
            listeners = new ArrayList<>(progressListeners);
        }
        for (k_2<? super d.k.c.y.n0.b_2> listener : listeners) {
            listener.a(snapshot);
        }
        setResult(snapshot);
    }

    /** addOnProgressListener */
    public UploadTask x(k_2<? super d.k.c.y.n0.b_2> listener) {
        synchronized (progressListeners) {
            progressListeners.add(listener);
        }
        return this;
    }

    /** continueWithTask: the returned task follows the task the continuation gives. */
    public <R> Task<R> y(Executor executor, final b_2<d.k.c.y.n0.b_2, Task<R>> continuation) {
        final i0<R> next = new i0<>();
        e(executor != null ? executor : j_2.a, task -> {
            Task<R> inner;
            try {
                inner = continuation.then(task);
            } catch (Exception e) {
                next.setException(e);
                return;
            }
            next.follow(inner);
        });
        return next;
    }

    /** continueWithTask with a real-named Continuation. */
    public <R> Task<R> y(Executor executor, Continuation<d.k.c.y.n0.b_2, Task<R>> continuation) {
        return y(executor, (b_2<d.k.c.y.n0.b_2, Task<R>>) continuation::then);
    }
}
