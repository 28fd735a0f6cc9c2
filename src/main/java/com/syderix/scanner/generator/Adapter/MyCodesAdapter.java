/*
 * Binds a list of image files to RecyclerView rows, each showing the decoded image and the file
 * name before its first dot. The list and the ClickListener come from the constructor; the list is
 * kept by reference, not copied. A tap on any of the four row views hands that row's File to the
 * listener, which leaves opening, sharing or deleting to the caller.
 */
package com.syderix.scanner.generator.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syderix.scanner.generator.Interface.ClickListener;
import com.syderix.scanner.generator.R;

import java.io.File;
import java.util.ArrayList;

public class MyCodesAdapter  extends RecyclerView.Adapter<MyCodesAdapter.MyViewHolder>{

    private static String DIRECTORY_TO_SAVE_MEDIA_NOW = "/statusDownloader/";
    ArrayList<File> files;
    Context context;

    private final ClickListener listener;

    public MyCodesAdapter(ArrayList<File> files, Context context,ClickListener listener) {
        this.files = files;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mycode,parent,false);
        return new MyViewHolder(view,listener);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        File file = files.get(position);
        // Same naming rule as the detail screen: "qr.png" shows "qr", and a name without a dot
        // makes substring throw.
        String filename = file.getName().substring(0, file.getName().indexOf('.'));
        holder.txtfilename.setText(filename);
        // The full-size bitmap is decoded from disk on every bind with no caching, so scrolling
        // back to a row reads its file again.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        holder.imgcode.setImageBitmap(bitmap);
    }

    @Override
    public int getItemCount() {
        Log.e("itemcount", Integer.toString(files.size()));
        return files.size();
    }

    /**
     * Parses the given string as a URI and offers it through a chooser with a generic image type;
     * the context must be able to start activities.
     */
    private void shareimg(String filepath){

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        Uri screenshotUri = Uri.parse(filepath);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);

        context.startActivity(Intent.createChooser(intent, "Share image using"));


    }

    /**
     * An inner, non-static class so onClick can read the adapter's files list and the listener
     * passed in.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imgcode;
        TextView txtfilename;
        CardView cardViewImageMedia;
        LinearLayout linerow;
        public MyViewHolder(@NonNull View itemView, final ClickListener listener) {
            super(itemView);
            imgcode = itemView.findViewById(R.id.imgcode);
            txtfilename = itemView.findViewById(R.id.txtfilename);
            cardViewImageMedia = itemView.findViewById(R.id.cardViewImageMedia);
            linerow = itemView.findViewById(R.id.linerow);

            // All four views share this holder as their click handler, so a tap anywhere on the
            // row is treated alike.
            imgcode.setOnClickListener(this);
            txtfilename.setOnClickListener(this);
            cardViewImageMedia.setOnClickListener(this);
            linerow.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.linerow || view.getId() == R.id.cardViewImageMedia || view.getId() == R.id.imgcode || view.getId() == R.id.txtfilename) {
                // The position is read at click time rather than captured at bind time, so it
                // follows items that have moved since binding.
                listener.onClicked(files.get(getAdapterPosition()));
            }
        }
    }
}
