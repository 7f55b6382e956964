/*
 * Lists attendees in a RecyclerView and, when a row's download button is tapped, asks the REST
 * service for that attendee's QR code document. The request uses the organization id given to the
 * constructor plus the row's contact and batch ids. On a "200" status, the returned path is joined
 * to the base URL and handed to a PDF viewer through an ACTION_VIEW intent. The response body is
 * read into a string by getStringResponse before it is parsed as JSON.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import clientApiRequests.RetroAPI;

import com.evvonix.lda.R;

import datamodels.AttendeeModel;
import datamodels.StaticDataModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class AttendeeListAdapter extends RecyclerView.Adapter<AttendeeListAdapter.AttendeeViewholder> {

    Context context;
    ArrayList<AttendeeModel> attendeeModelArrayList;
    /**
     * One organization id serves the whole list and is sent with every QR request made from its
     * rows.
     */
    String orgId;

    public AttendeeListAdapter(Context context, ArrayList<AttendeeModel> attendeeModelArrayList, String orgId) {

        this.context = context;
        this.attendeeModelArrayList = attendeeModelArrayList;
        this.orgId = orgId;

    }

    @Override
    public AttendeeViewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_attendee_list, parent, false);
        AttendeeViewholder holder = new AttendeeViewholder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AttendeeViewholder holder, final int position) {

        AttendeeModel model = attendeeModelArrayList.get(position);
        holder.tvName.setText(Html.fromHtml("<b> Attendee Name : </b>" + model.getFirstName() + " " + model.getLastName()));
        holder.tvRoom.setText(Html.fromHtml("<b> Room Allocated : </b>" + model.getRoonNo()));
        holder.tvEmail.setText(Html.fromHtml("<b> Email : </b>" + model.getEmail()));
        holder.tvPhone.setText(Html.fromHtml("<b> Phone : </b>" + model.getPhoneNo()));

        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AttendeeModel model = attendeeModelArrayList.get(position);
                String contactId = model.getId();
                String batchId = model.getBatchid();
                // The argument order here is org, contact, batch; getQRCodeData then passes them
                // to the API as org, batch, contact.
                getQRCodeData(orgId,contactId,batchId);


            }
        });
    }

    @Override
    public int getItemCount() {
        return attendeeModelArrayList.size();
    }

    private void getQRCodeData(String orgId, String contactId, String batchId) {


        // A new client and RestAdapter are built on every tap, pointed at
        // StaticDataModel.REST_BASE_URL.
        OkClient client = new OkClient();
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(StaticDataModel.REST_BASE_URL)
                .setClient(client)
                .build();
        RetroAPI api = adapter.create(RetroAPI.class);
        api.getAttendeeQRCode(orgId, batchId, contactId, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {

                String result = getStringResponse(response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // org.json's getString turns a numeric value into its text, so a status of 200
                    // sent as either a number or a string matches "200".
                    String status = jsonObject.getString("status");

                    // Any other status ends the callback silently.
                    if (status.equals("200")) {

                        // The path is appended to the base URL with no separator added, so the
                        // slash between them must come from one side or the other.
                        String pdfPath = jsonObject.getString("barcodepath");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(StaticDataModel.REST_BASE_URL + pdfPath), "application/pdf");
                        // If no installed app handles application/pdf, startActivity throws; a
                        // missing key or bad JSON throws too, and the catch below only prints the
                        // error.
                        context.startActivity(intent);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {

                // Network or HTTP failures show a generic toast with no detail from the error.
                Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Joins the body's lines with no separator, which is harmless for JSON. An IOException stops
     * reading and returns what was read so far, possibly empty, which then fails parsing in the
     * caller.
     */
    private String getStringResponse(Response response) {
        StringBuilder sbResponse = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
            String sResponse;
            while ((sResponse = reader.readLine()) != null) {
                sbResponse = sbResponse.append(sResponse);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return sbResponse.toString();
    }

    class AttendeeViewholder extends RecyclerView.ViewHolder {

        TextView tvName, tvRoom, tvEmail, tvPhone;
        Button btnDownload;

        public AttendeeViewholder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.item_attendee_name);
            tvRoom = (TextView) itemView.findViewById(R.id.item_attendee_room_allocated);
            tvEmail = (TextView) itemView.findViewById(R.id.item_attendee_email);
            tvPhone = (TextView) itemView.findViewById(R.id.item_attendee_phone);

            btnDownload = (Button) itemView.findViewById(R.id.item_attendee_download_barcode);
        }
    }
}
